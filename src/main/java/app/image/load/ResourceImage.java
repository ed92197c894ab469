/*
 * Gives DecodedImage the bytes of an app resource. Each open() call opens a new raw stream for
 * resId through the given Resources.
 */
package app.image.load;

import android.content.res.Resources;

import app.image.DecodedImage;

import java.io.IOException;
import java.io.InputStream;

/** An image read from a bitmap resource of the app. */
public class ResourceImage extends DecodedImage {
    private final Resources resources;
    private final int resId;

    public ResourceImage(Resources resources, int resId) {
        this.resources = resources;
        this.resId = resId;
    }

    @Override
    protected InputStream open() throws IOException {
        try {
            // A missing resource id is rethrown as an IOException, so a bad id fails the same way
            // as an unreadable file.
            return resources.openRawResource(resId);
        } catch (Resources.NotFoundException e) {
            throw new IOException(e);
        }
    }
}
