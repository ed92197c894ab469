/*
 * Copies bytes in 1024-byte chunks from a stream into a file or another stream, or from one file
 * to another. copyStream is the shared loop, and the other methods open streams around it.
 * Failures come back as false, except in copyToFile and copyStream, which throw IOException.
 * Caller-supplied streams are never closed; only streams a method opens itself are closed.
 */
package app.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopyUtils {

    public static boolean copyToPath(InputStream is, String thePath) {
        // Any exception, such as a missing parent folder or a read error, gives false;
        // try-with-resources closes the output, but the file may be left partly written.
        try (OutputStream os = new FileOutputStream(new File(thePath))) {

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 only at end of stream, and each pass writes only the length just
            // read, so a short last read writes no leftover buffer bytes.
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void copyToFile(InputStream is, File output) throws IOException {
        byte[] buffer = new byte[1024];
        int length;

        try (OutputStream os = new FileOutputStream(output)) {
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        }
    }

    public static boolean copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];
        int length;
        while ((length = is.read(buffer)) != -1) {
            os.write(buffer, 0, length);
        }
        return true;
    }

    public static boolean copyFileToStream(File inputFile, OutputStream os) {
        // A missing input file returns false before anything is opened.
        if (!inputFile.exists()) {
            return false;
        }

        FileInputStream inStream = null;
        boolean copied = false;
        try {
            inStream = new FileInputStream(inputFile);
            copyStream(inStream, os);
            copied = true;
        } catch (IOException ex) {
            Log.e("CopyFiles", ex.toString());
            return false;
        } finally {
            // On failure the input is closed here; on success it stays open so that the close
            // below decides the result.
            if (!copied && inStream != null) {
                try {
                    inStream.close();
                } catch (IOException ex) {
                }
            }
        }
        // a failed close after a successful copy fails the call without being logged
        try {
            // inStream is non-null here because this point is reached only after copied was set.
            inStream.close();
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    public static boolean copyFile(File inputFile, File outputFile) {
        if (!inputFile.exists()) {
            return false;
        }

        // Ensure that the destination file will have a parent.
        File parent = outputFile.getParentFile();
        // outputFile must include a directory part for getParentFile to return one; missing
        // parents are created, and a failed mkdirs returns false before any stream is opened.
        if (!parent.exists()) {
            if (!parent.mkdirs()) {
                return false;
            }
        }

        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        boolean copied = false;
        try {
            inStream = new FileInputStream(inputFile);
            // If opening the output throws, the already-opened input is closed in the finally
            // block.
            outStream = new FileOutputStream(outputFile);

            copyStream(inStream, outStream);
            copied = true;
        } catch (IOException ex) {
            Log.e("CopyFiles", ex.toString());
            return false;
        } finally {
            // Closes whichever streams were opened, only when the copy failed; after a successful
            // copy, both are closed below where the outcome is checked.
            if (!copied) {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException ex) {
                    }
                }
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException ex) {
                    }
                }
            }
        }
        // both streams are closed; a failed close fails the call without being logged
        boolean closed = true;
        try {
            inStream.close();
        } catch (IOException ex) {
            // The output close is still attempted when the input close fails, so both streams are
            // released.
            closed = false;
        }
        try {
            outStream.close();
        } catch (IOException ex) {
            closed = false;
        }
        return closed;
    }
}
