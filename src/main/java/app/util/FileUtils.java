/*
 * Static helpers for files on local storage: picking unused names, copying content from a URI,
 * creating files along with their parent folders, moving, deleting trees and empty folders, and
 * reading free space. The methods share no state. copyUriToFile calls ensureFile to create the
 * target before it opens it; the other methods stand alone.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    // Appends "_N" to the path until it does not exist and the predicate accepts it
    public static String findAvailablePath(String fileName, Predicate<String> onFound) {
        File file = new File(fileName);
        int i = 0;
        String resultString = fileName;
        // The predicate gets the absolute path, but the returned string keeps the caller's form.
        // The suffix goes after the whole name, so an existing "a.txt" gives "a.txt_1", then
        // "a.txt_2". The loop has no upper bound and runs until a candidate passes both checks.
        while (file.exists() || !onFound.test(file.getAbsolutePath())) {
            resultString = fileName + "_" + (++i);
            file = new File(resultString);
        }
        return resultString;
    }

    /**
     * The target is closed before the source. The source is still closed when creating or opening
     * the target throws. FileOutputStream truncates any file already at targetPath.
     */
    public static void copyUriToFile(Context ctx, Uri source, String targetPath) throws IOException {
        InputStream sourceStream = ctx.getContentResolver().openInputStream(source);
        try {
            ensureFile(targetPath);
            FileOutputStream targetStream = new FileOutputStream(targetPath);
            try {
                FileCopyUtils.copyStream(sourceStream, targetStream);
            } finally {
                targetStream.close();
            }
        } finally {
            sourceStream.close();
        }
    }

    /**
     * Returns true when the path already exists or was just created. Returns false when mkdirs
     * fails, when createNewFile reports the file already present, or after an IOException, which
     * is only printed.
     */
    public static boolean ensureFile(String path) {
        File file = new File(path);
        if (file.exists()) return true;

        File parent = file.getParentFile();
        try {
            if (!parent.exists()) {
                boolean success = parent.mkdirs();
                return success && file.createNewFile();
            } else {
                return file.createNewFile();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    // Stops deleting further entries once a deletion has failed
    public static boolean deleteRecursively(File file) {
        if (file == null) return true;
        File[] files = file.listFiles();

        if (files == null) return true;
        boolean success = true;
        for (File child : files) {
            if (child.isDirectory()) {
                success = success && deleteRecursively(child);
            }
            else {
                success = success && child.delete();
            }
        }
        // The directory itself goes last because File.delete fails on a directory that still has
        // entries.
        return success && file.delete();
    }

    // Free space on external storage in megabytes, or -1 if it cannot be read
    public static long getAvailableSpaceMb() {
        StatFs stat;
        try {
            stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        } catch (Exception ex) {
            return -1;
        }
        long blocks;
        long blockSize;
        // Before API 18 only the int getters exist. Assigning them to long variables first keeps
        // blocks * blockSize in long arithmetic.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blocks = stat.getAvailableBlocksLong();
            blockSize = stat.getBlockSizeLong();
        } else {
            blocks = stat.getAvailableBlocks();
            blockSize = stat.getBlockSize();
        }
        long bytesAvailable = blocks * blockSize;
        // Integer division truncates: 500000 free blocks of 4096 bytes are 2048000000 bytes, which
        // gives 1953 MB.
        long megAvailable = bytesAvailable / (1024 * 1024);
        return megAvailable;
    }

    public static boolean isEmptyDirectory(File file) {
        String[] list = file.list();
        // list() gives null for a non-directory or for one that cannot be read, so both count as
        // not empty.
        return file.isDirectory() && (list != null && list.length == 0);
    }

    /**
     * Looks only at direct children and removes those already empty. A folder holding just an
     * empty subfolder survives, and the given directory is never removed.
     */
    public static void deleteEmptyFolders(String directory) {
        final File dir = new File(directory);
        final File[] fileList = dir.listFiles();
        if (fileList != null && fileList.length != 0) {
            for (int j = 0; j < fileList.length; j++) {
                if (isEmptyDirectory(fileList[j])) {
                    Log.i("DirectoryHelper", "cleaning empty folders removing -> " + fileList[j].toString());
                    fileList[j].delete();
                }
            }
        }
    }
    public static void deleteEmptyFoldersRecursive(String directory) {
        final File dir = new File(directory);
        if (!dir.isDirectory()) return;
        final File[] fileList = dir.listFiles();
        if (fileList != null && fileList.length != 0) {
            for (File file : fileList) {
                if (file.isDirectory()) {
                    // Children are cleaned first, so a parent left empty by the recursion goes in
                    // the same pass. For root/a/b with b empty, b is removed, then a, and root
                    // itself stays.
                    deleteEmptyFoldersRecursive(file.getAbsolutePath());
                    if (isEmptyDirectory(file)) {
                        Log.i("DirectoryHelper", "cleaning empty folders removing -> " + file.toString());
                        file.delete();
                    }
                }
            }
        }
    }

    public static boolean moveFile(String from, String to) {
        Log.i("FileUtils", String.format("Moving files from '%s' to '%s'", from, to));

        File destination = new File(to);
        // The result is ignored because mkdirs also returns false when the folders already exist.
        destination.getParentFile().mkdirs();
        // There is no copy fallback, so a rename that File.renameTo refuses, for instance across
        // file systems, ends in false.
        boolean wasMoved = new File(from).renameTo(destination);

        if (!wasMoved) {
            Log.e("FileUtils", String.format("FAILED to move files from '%s' to '%s'", from, to));
            return false;
        } else {
            return true;
        }
    }

    // Inserts "_N" before the extension until no file with that name exists
    public static File nextAvailableFile(File file) {
        String dirPath = file.getParentFile().getAbsolutePath();
        String fileName = file.getName();

        // Splits at the first dot, so "photo.tar.gz" becomes "photo_1.tar.gz". A leading dot
        // (index 0) counts as no extension, so ".nomedia" becomes ".nomedia_1".
        int dotIndex = fileName.indexOf(".");
        String name = dotIndex > 0 ? fileName.substring(0, dotIndex) : fileName;
        String extension = dotIndex > 0 ? fileName.substring(dotIndex) : "";

        int number = 0;
        // A file that does not exist is returned unchanged, and numbering starts at 1.
        while (file.exists()) {
            String formatString = "%s/%s_%d%s";
            String filePath = String.format(formatString, dirPath, name, ++number, extension);
            file = new File(filePath);
        }

        return file;
    }

}
