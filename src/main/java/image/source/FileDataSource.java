/*
 * Serves the image file found at the path from store.getCacheDirectory() as an ImageSource.
 * openStream opens that path as a file, getCount returns the rotation in degrees read from the
 * same path, and getSize reads the dimensions from a newly opened stream.
 */
package image.source;

import app.image.ImageRotator;
import app.image.ImageSize;
import app.imagestore.ImageStore;
import jrep.ImageSource;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileDataSource implements ImageSource {

    private final ImageStore store;

    public FileDataSource(ImageStore store) {
        this.store = store;
    }

    @Override
    public InputStream openStream() throws FileNotFoundException {
        return new FileInputStream(store.getCacheDirectory());
    }

    @Override
    public int getCount() {
        return ImageRotator.readRotationDegrees(store.getCacheDirectory());
    }

    @Override
    public ImageSize getSize() throws FileNotFoundException {
        return ImageRotator.readImageSizeFromStream(openStream());

    }
}
