/*
 * Declares access to an image by count, pixel size and stream, where the size and stream lookups
 * can fail with FileNotFoundException.
 */
package jrep;

import app.image.ImageSize;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface ImageSource {

    int getCount();

    ImageSize getSize() throws FileNotFoundException;

    InputStream openStream() throws FileNotFoundException;

}
