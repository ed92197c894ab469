/*
 * Gives DecodedImage the bytes of a file. Each open() call returns a new FileInputStream over the
 * same file and leaves closing it to the caller.
 */
package app.image.load;

import app.image.DecodedImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** An image read from a file. */
public class FileImage extends DecodedImage {
    private final File file;

    public FileImage(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    @Override
    protected InputStream open() throws IOException {
        return new FileInputStream(file);
    }
}
