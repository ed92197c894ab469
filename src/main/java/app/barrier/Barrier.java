/*
 * Configures a barrier helper view and passes its settings to a solver-side Barrier object. init
 * creates that object, reads the direction and the gone-widget flag from the attribute set through
 * BarrierAttrs, and then assigns it to mHelperWidget. setType and setAllowsGoneWidget both use
 * helper, so init must have run before either is called. Both constructors hide the view with
 * GONE.
 */
package app.barrier;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class Barrier extends androidx.constraintlayout.widget.ConstraintHelper 
{
    /**
     * The direction as requested, which can be the layout-relative 5 or 6. getType returns this
     * value, not the resolved one.
     */
    private int type;
    /**
     * The direction after 5 or 6 has been mapped to 0 or 1. Only this value reaches the solver
     * object.
     */
    private int resolvedType;
    private androidx.constraintlayout.solver.widgets.Barrier helper;
    
    @Override
    protected void init(final AttributeSet set) {
        super.init(set);
        helper = new androidx.constraintlayout.solver.widgets.Barrier();
        if (set != null) {
            final TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(set, 
                    BarrierAttrs.styleableAttrs);
            
            final int indexCount = obtainStyledAttributes.getIndexCount();
            for (int i = 0; i < indexCount; ++i) {
                final int index = obtainStyledAttributes.getIndex(i);
                if (index == BarrierAttrs.barrierDirection) {
                    // setType uses helper, which is why helper is created before this loop. The
                    // default of 0 applies only when the attribute has no integer value.
                    setType(obtainStyledAttributes.getInt(index, 0));
                } 
                else if (index == BarrierAttrs.allowsGoneWidgets) {
                    helper.setAllowsGoneWidget(obtainStyledAttributes.getBoolean(index, true));
                }
            }
        }
        // This runs after the loop, so the base class receives an object whose direction and
        // gone-widget flag are already set.
        mHelperWidget = helper;
        validateParams();
    }
    
    public int getType() {
        return type;
    }
    
    public void setAllowsGoneWidget(final boolean b) {
        helper.setAllowsGoneWidget(b);
    }
    
    public void setType(final int type) {
        this.type = type;
        this.resolvedType = type;
        // Types 5 and 6 are resolved to 0 or 1 depending on the layout direction
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (type == 5) {
                this.resolvedType = 0;
            } 
            else if (this.type == 6) {
                this.resolvedType = 1;
            }
        } 
        else {
            final boolean b = View.LAYOUT_DIRECTION_RTL == this.getResources().getConfiguration().getLayoutDirection();
            // In a right-to-left layout, 5 becomes 1 and 6 becomes 0. Left-to-right gives 5 to 0
            // and 6 to 1, the same as the pre-API-17 branch. Any other type passes through
            // unchanged.
            if (b) {
                final int type2 = this.type;
                if (type2 == 5) {
                    this.resolvedType = 1;
                } 
                else if (type2 == 6) {
                    this.resolvedType = 0;
                }
            } 
            else {
                final int type3 = this.type;
                if (type3 == 5) {
                    this.resolvedType = 0;
                }
                else if (type3 == 6) {
                    this.resolvedType = 1;
                }
            }
        }
        helper.setBarrierType(resolvedType);
    }
    
    public Barrier(final Context context) {
        super(context);
        // With GONE, the view takes no space and draws nothing.
        super.setVisibility(View.GONE);
    }
    
    public Barrier(final Context context, final AttributeSet set) {
        super(context, set);
        super.setVisibility(View.GONE);
    }
}
