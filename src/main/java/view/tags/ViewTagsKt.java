/*
 * Attaches a saved-state registry owner to a view as a keyed tag, using the shared key from
 * TagKeys.
 */
package view.tags;

import android.view.View;

import androidx.savedstate.SavedStateRegistryOwner;

public final class ViewTagsKt {
    public static final void setViewTag(View view, SavedStateRegistryOwner owner) {
        view.setTag(TagKeys.tagKey, owner);
    }

}
