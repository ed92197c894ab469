package app.layout;

import android.graphics.Bitmap;

/**
 * Draws onto an image before it is shared (for example the item's annotations); returns a new
 * bitmap.
 */
public interface LayoutBitmapFilter {
    Bitmap apply(Bitmap bitmap);
}
