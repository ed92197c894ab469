/*
 * Serves the cached image file that store.toCachePath maps the key to. Rotation and dimensions
 * come from that same file.
 */
package image.source;

import app.image.ImageRotator;
import app.image.ImageSize;
import app.imagestore.ImageStore;
import jrep.ImageSource;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class KeyedFileDataSource implements ImageSource {

    private final ImageStore store;
    private final String key;

    public KeyedFileDataSource(ImageStore store, String key) {
        this.store = store;
        this.key = key;
    }

    @Override
    public InputStream openStream() throws FileNotFoundException {
        // The path is computed again from the key on every call and is not kept, so openStream,
        // getCount and getSize each look up the store afresh.
        return new FileInputStream(store.toCachePath(key));
    }

    @Override
    public int getCount() {
        return ImageRotator.readRotationDegrees(store.toCachePath(key));
    }

    @Override
    public ImageSize getSize() throws FileNotFoundException {
        return ImageRotator.readImageSizeFromStream(openStream());
    }
}
