package app.image;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Image pixels ready to be written as a JPEG stream (DCTDecode) into a PDF.
 */
public interface JpegImage {
    int getWidth();

    int getHeight();

    /**
     * Writes the JPEG stream. data is the source file's bytes; an implementation that holds decoded
     * pixels encodes those instead.
     */
    void writeTo(byte[] data, OutputStream out) throws IOException;
}
