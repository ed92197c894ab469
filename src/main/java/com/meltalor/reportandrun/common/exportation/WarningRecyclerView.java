package com.meltalor.reportandrun.common.exportation;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import textlayout.DocumentWarning;

/**
 * Can be used to display a list of DocumentWarnings.
 */
public class WarningRecyclerView extends RecyclerView {

    private List<DocumentWarning> warnings;


    public WarningRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }


    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

    }


    /**
     * Only warning code 20100 counts here; no other code does, even one above 20000.
     */
    public boolean hasErrorWarning() {
        if (!hasWarnings())
            return false;
        for (int i = 0; i < warnings.size(); ++i) {
            if (warnings.get(i) != null && warnings.get(i).code == 20100)
                return true;
        }
        return false;
    }


    public boolean hasWarnings() {
        return warnings != null && warnings.size() > 0;
    }


    /**
     * Shows a list of warnings.
     *
     * @param context The current context.
     * @param listener Listener to handle clicks of individual warnings.
     * @param warnings Warnings to display.
     */
    public void showWarnings(Context context, OnWarningClickListener listener,
                             List<DocumentWarning> warnings) {
        // The list is kept by reference and shared with the new adapter, so both see later changes
        // to it.
        this.warnings = warnings;
        // A layout manager that is already set is kept.
        if (getLayoutManager() == null) {
            /* Use a linear layout if one hasn't been provided.
             */
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(RecyclerView.VERTICAL);
            setLayoutManager(manager);
        }

        // Each call replaces the adapter.
        setAdapter(new WarningAdapter(this.warnings, listener));
    }


    public interface OnWarningClickListener {
        void onWarningClick(DocumentWarning warning);

    }
}
