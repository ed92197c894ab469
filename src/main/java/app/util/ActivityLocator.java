package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the activity behind a context, and views by their tag.
 */
public class ActivityLocator {

    /**
     * Unwraps context wrappers until an Activity is found; null when there is none.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The first view under root (root included) whose tag equals the given one; null when root
     * is null or no view matches.
     */
    public static View findViewJudiciously(View root, String tag) {
        return root == null ? null : root.findViewWithTag(tag);
    }

    /**
     * Every view under root (root included) whose tag equals the given one, in layout order.
     */
    public static ArrayList<View> findViewsWithTag(View root, String tag) {
        ArrayList<View> views = new ArrayList<>();
        collect(root, tag, views);
        return views;
    }

    private static void collect(View view, String tag, List<View> views) {
        if (view == null) {
            return;
        }
        if (tag.equals(view.getTag())) {
            views.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), tag, views);
            }
        }
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setVisibility(List<View> views, int visibility) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    public static void setViewsEnabled(List<View> views, boolean enabled) {
        for (View view : views) {
            view.setEnabled(enabled);
        }
    }
}
