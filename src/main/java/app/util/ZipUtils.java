/*
 * Extracts a zip archive into outPath, or into a subfolder named after the archive, and returns
 * that folder's absolute path. Each entry name has accents stripped and is checked against the
 * canonical target before anything is written. Any IOException deletes the files gathered so far
 * and rethrows.
 */
package app.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    public static String unzip(String filePath, String outPath, boolean toBaseFileName)
            throws IOException {

        String result = StringUtils.getFileNameWithoutExtension(filePath);
        String basePath;

        File baseFile;
        if (toBaseFileName)
            baseFile = new File(outPath, result);
        else
            baseFile = new File(outPath);

        // The returned path is absolute but not canonical. basePath below holds the canonical form
        // used for the containment checks.
        result = baseFile.getAbsolutePath();

        baseFile.mkdirs();
        basePath = baseFile.getCanonicalPath();

        List<File> extractedFiles = new ArrayList<>();
        InputStream fis = null;
        ZipInputStream zis = null;

        try {
            fis = new FileInputStream(filePath);
            zis = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry ze;

            while ((ze = zis.getNextEntry()) != null) {
                String path = ze.getName();

                // Accents are stripped from the entry path, so the file written may be named
                // differently from the entry in the archive.
                File destFile = new File(result, StringUtils.stripAccents(path));
                if (!isInside(basePath, destFile)) {
                    throw new IOException("Zip entry outside of target folder: " + path);
                }

                if (ze.isDirectory()) {
                    destFile.mkdirs();
                    extractedFiles.add(destFile);
                } else {
                    FileCopyUtils.copyToPath(zis, destFile.getAbsolutePath());
                    zis.closeEntry();
                    extractedFiles.add(destFile);
                }
            }
        } catch (IOException ex) {
            // Deletes in extraction order. File.delete leaves in place any directory that still
            // holds files.
            for (File file : extractedFiles) {
                file.delete();
            }

            throw ex;
        } finally {
            if (fis != null) fis.close();
            if (zis != null) zis.close();
        }

        return result;
    }

    /**
     * Compares canonical paths. The trailing separator stops a sibling such as /out/data2 from
     * matching the base /out/data.
     */
    private static boolean isInside(String basePath, File file) throws IOException {
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }
}
