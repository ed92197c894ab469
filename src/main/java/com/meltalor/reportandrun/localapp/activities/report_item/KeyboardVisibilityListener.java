/*
 * Hides a view while the root view is notably shorter than the tallest height it has had, and
 * shows it again otherwise.
 */
package com.meltalor.reportandrun.localapp.activities.report_item;

import android.view.View;
import android.view.ViewTreeObserver;

import com.meltalor.reportandrun.R;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View hiddenView;
    private final View rootView;
    private int maxHeight;
    private int currentHeight;

    public KeyboardVisibilityListener(View rootView, View hiddenView) {
        this.rootView = rootView;
        this.hiddenView = hiddenView;
        maxHeight = 0;
        currentHeight = 0;
    }

    @Override
    public void onGlobalLayout() {
        currentHeight = rootView.getHeight();
        if (currentHeight > maxHeight) {
            maxHeight = currentHeight;
        }

        // Example: with maxHeight 1800 and tolerance 100, a height of 1650 hides the view (1650 <
        // 1700), while 1750 shows it. A missing context falls back to 100 pixels.
        float tolerance = rootView.getContext() == null ? 100 : (float)
                rootView.getContext().getResources().getDimensionPixelSize(R.dimen.statusBarConstant);

        hiddenView.setVisibility(currentHeight < maxHeight - tolerance ? View.GONE : View.VISIBLE);
    }
}
