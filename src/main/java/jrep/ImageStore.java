/*
 * Looks up stored images by filename; JRepBuilder reads the size first, and only asks for the byte
 * count when it decodes an image for resizing.
 */
package jrep;

import app.image.ImageSize;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface ImageStore {

    InputStream openStream(String filename) throws FileNotFoundException;

    ImageSize getSize(String filename) throws FileNotFoundException;


    int getByteCount(String filename);
}
