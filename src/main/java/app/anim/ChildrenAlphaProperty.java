/*
 * An animatable Property that keeps one alpha value in a view tag on a ViewGroup and applies it to
 * each direct child. The group's own alpha is left unchanged.
 */
package app.anim;

import android.util.Property;
import android.view.ViewGroup;

import o4.f_2;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

    public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");

    private ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    @Override
    public Float get(ViewGroup v) {
        // Falls back to fully opaque (1) when nothing has been stored, so an animation that starts
        // before any set begins from 1.
        Float f = (Float) v.getTag(f_2.d);
        if (f != null) return f;
        else return 1f;
    }

    @Override
    public void set(ViewGroup object, Float value) {
        float val = value;
        // The tag is written first so that a later get returns this value; children added after
        // this call keep their own alpha.
        object.setTag(f_2.d, val);
        for (int i = 0, len=object.getChildCount(); i < len; ++i) {
            object.getChildAt(i).setAlpha(val);
        }
    }
}
