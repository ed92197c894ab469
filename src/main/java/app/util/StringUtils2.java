package app.util;

import java.io.File;

public class StringUtils2 {

    // Keeps letters and digits; a letter after any non-letter is upper-cased
    public static String toCamelCase(String str, int maxLength) {
        int length = str.length();
        StringBuilder result = new StringBuilder(maxLength);
        boolean makeUpper = true;

        // Output stops at maxLength characters, not input characters. "hello world 2go" becomes
        // "HelloWorld2Go": a digit also forces the next letter to upper case.
        for(int i = 0; i < length && result.length() < maxLength; i++) {
            char ch = str.charAt(i);

            if (Character.isLetter(ch)) {
                if (makeUpper) {
                    result.append(Character.toUpperCase(ch));
                } else {
                    result.append(Character.toLowerCase(ch));
                }
                makeUpper = false;
            } else if (Character.isDigit(ch)) {
                result.append(ch);
                makeUpper = true;
            } else {
                makeUpper = true;
            }
        }
        return result.toString();
    }

    public static String sanitizeName(String str, int maxLength) {
        // Never returns an empty string. Zero length, null, empty input, or input with nothing
        // kept all yield "_".
        if (maxLength == 0 || str == null || str.isEmpty()) return "_";

        int length = str.length();
        StringBuilder buffer = new StringBuilder(maxLength);

        for (int i = 0; i < length && buffer.length() < maxLength; i++) {
            char ch = str.charAt(i);
            if (Character.isLetter(ch) || Character.isDigit(ch) || ch == '_') {
                buffer.append(ch);
            } else if (Character.isWhitespace(ch)) {
                // Any whitespace, tab or newline included, becomes one plain space, and runs are
                // not collapsed. Other characters are dropped, so "a/b c" becomes "ab c".
                buffer.append(' ');
            }
        }
        String result = buffer.toString();
        return result.isEmpty() ? "_" : result;
    }

    public static String sanitizeFileName(String str, int maxLength) {
        if (maxLength == 0 || str == null || str.isEmpty()) return "_";

        int length = str.length();
        StringBuilder result = new StringBuilder(maxLength);

        for (int i = 0; i < length && result.length() < maxLength; i++) {
            char ch = str.charAt(i);
            // Unlike sanitizeName, dots and hyphens are kept, so "v2-final.txt" passes through
            // unchanged.
            if (Character.isLetter(ch) || Character.isDigit(ch) || ch == '_' || ch == '.' || ch == '-') {
                result.append(ch);
            } else if (Character.isWhitespace(ch)) {
                result.append(' ');
            }
        }
        String safePath = result.toString();
        return safePath.isEmpty() ? "_" : safePath;
    }

    public static String getExtension(String filePath) {
        return getExtension(filePath, "");
    }

    public static String getExtension(String filePath, String defaultValue) {
        if (filePath == null) return defaultValue;
        String fileName = new File(filePath).getName();
        // Only the last path segment is examined, and the split is at its last dot:
        // "dir.v1/file.tar.gz" gives "gz". A trailing dot gives "".
        if (!StringUtils.isBlankString(filePath) && fileName.contains(".")) {
            int dotIndex = fileName.lastIndexOf(".");
            return fileName.substring(dotIndex + 1);
        } else {
            return defaultValue;
        }
    }

    public static String getFileNameWithoutExtension(String filePath) {
        String fileName = new File(filePath).getName();
        // Unlike getExtension, this cuts at the first dot: "file.tar.gz" gives "file".
        return fileName.contains(".") ?
                fileName.substring(0, fileName.indexOf("."))
                : fileName;
    }

    public static String removeIllegalChars(String fileName) {
        // Removes \ / : * ? " < > | and keeps everything else.
        return fileName.replaceAll("[\\\\/:*?\"<>|]", "");
    }


}
