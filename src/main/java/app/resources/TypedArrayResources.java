/*
 * Both helpers work the same way. When the attribute holds a resource id, they load it through
 * AppCompatResources. When it does not, or when that lookup returns null, they fall back to the
 * TypedArray's own getter.
 */
package app.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Reads TypedArray values through AppCompatResources first, so a referenced resource resolves the
 * same way as a direct lookup.
 */
public class TypedArrayResources {

    public static ColorStateList getColorStateList(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            // A result of 0 means the attribute holds an inline value, such as a literal color,
            // rather than a reference, so the AppCompat lookup is skipped.
            final int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        // Reached for inline values, missing attributes and failed AppCompat lookups; for a
        // missing attribute TypedArray returns null.
        return typedArray.getColorStateList(index);
    }
    public static Drawable getDrawable(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            final int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable value = AppCompatResources.getDrawable(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        // Same fallback as for color state lists, here returning a Drawable.
        return typedArray.getDrawable(index);
    }
}
