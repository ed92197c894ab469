/*
 * Builds paths under the app's root directory on external storage and rebases stored paths onto
 * it. The rebase helpers rewrite a path or file uri that points into another copy of the root
 * folder so that it points into ROOT_DIR. A path already under ROOT_DIR, or one not containing the
 * root folder name, is left unchanged.
 */
package app.legacy;

import android.os.Environment;

import app.util.StringUtils;

class PathUtils {

    static final String ROOT_DIR = Environment.getExternalStorageDirectory() + "/ReportAndRun";

    static String buildShortName(String location, String description) {
        int locChars = 4;
        int descChars = 8;
        // The camel-cased location and description are joined with an underscore, with 4 and 8
        // passed to toCamelCase as their length limits.
        return StringUtils.toCamelCase(location, locChars) + "_" + StringUtils.toCamelCase(description, descChars);
    }

    static String pathFor(String designation) {
        int maxChars = 30;
        return ROOT_DIR + "/" + StringUtils.sanitizeName(designation, maxChars);
    }

    static String toRootPath(String oldPath) {
        return rebasePath(
                PathUtils.ROOT_DIR,
                "ReportAndRun",
                oldPath);
    }

    /**
     * Example: with newRoot "/new/R", oldRootName "R" and oldPath "/old/R/s/a.jpg", the first "R/"
     * is at index 5. The tail from index 6 is "/s/a.jpg", giving "/new/R/s/a.jpg". Trailing
     * slashes on newRoot are stripped so the result never holds a double slash at the join.
     */
    static String rebasePath(String newRoot, String oldRootName, String oldPath) {
        if (oldPath.startsWith(newRoot)) {
            return oldPath;
        } else {
            int endIndex = oldPath.indexOf(oldRootName + "/");
            if (endIndex < 0) {
                return oldPath;
            }
            while (newRoot.endsWith("/")) {
                newRoot = newRoot.substring(0, newRoot.length() - 1);
            }
            return newRoot + oldPath.substring(endIndex + oldRootName.length(), oldPath.length());
        }
    }

    static String toRootFileUri(String oldPath) {
        return PathUtils.rebaseFileUri(
                PathUtils.ROOT_DIR,
                "ReportAndRun",
                oldPath);
    }

    /**
     * A blank uri yields null and a non-"file:" uri throws; only the part after the first colon is
     * rebased, so "file:/old/R/a.jpg" becomes "file:/new/R/a.jpg".
     */
    static String rebaseFileUri(String newRoot, String oldRootName, String oldFileUri) {
        if (StringUtils.isBlankString(oldFileUri)) {
            return null;
        } else if (!oldFileUri.startsWith("file:")) {
            throw new IllegalArgumentException();
        } else {
            String oldPath = oldFileUri.substring(oldFileUri.indexOf(":") + 1);
            String newPath = rebasePath(newRoot, oldRootName, oldPath);
            return "file:" + newPath;
        }
    }
}
