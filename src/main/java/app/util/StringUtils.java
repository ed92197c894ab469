/*
 * String helpers for comparisons, blank checks, case conversion, name sanitizing and file-name
 * parsing. toSnakeCase builds on splitCamelCase, which classifies each character with charKind.
 * defaultIfBlank, capitalize and getExtension rely on isBlankString. Null handling differs per
 * method: truncate, splitCamelCase, toCamelCase, getFileNameWithoutExtension and
 * removeIllegalChars throw on a null input.
 */
package app.util;

import java.io.File;
import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {

    public static String nullToEmpty(String s) {
        if (s == null)
            return "";
        else
            return s;
    }

    /**
     *
     * Returns true if {@code str1} == {@code str2} or both are null or empty,
     * or if {@code str1} equals {@code str2}
     */
    public static boolean equalsOrBothNull(String str1, String str2) {
        if (str1 == str2) return true;
        boolean blank1 = isEmptyString(str1);
        boolean blank2 = isEmptyString(str2);
        if (blank1 && blank2)
            return true;
        else if (str1 != null) {
            return str1.equals(str2);
        } else if (str2 != null) {
            return str2.equals(str1);
        } else {
            return false;
        }
    }

    public static String defaultIfBlank(String str, String defaultVal) {
        // Whitespace-only input counts as blank, so "  " returns defaultVal.
        if (isBlankString(str)) return defaultVal;
        else return str;
    }

    public static boolean notEqual(String str, String str2) {
        if (str == str2) return false;

        // Null is treated as empty, so notEqual(null, "") is false.
        if (str == null) str = "";
        if (str2 == null) str2 = "";
        return !str.equals(str2);
    }

    public static String capitalize(String obj) {
        // Null, empty and whitespace-only input is returned unchanged; only the first character is
        // upper-cased, so "hello world" gives "Hello world".
        if (isBlankString(obj)) return obj;
        if (obj.length() == 1)
            return obj.substring(0, 1).toUpperCase();
        return obj.substring(0, 1).toUpperCase() + obj.substring(1);
    }

    /**
     * Returns 'U', 'L' or 'D'; spaces, punctuation and letters without case throw, so
     * splitCamelCase and toSnakeCase accept only such letters and digits.
     */
    private static char charKind(char ch) {
        if (Character.isUpperCase(ch)) {
            return 'U';
        } else if (Character.isLowerCase(ch)) {
            return 'L';
        } else if (!Character.isDigit(ch)) {
            throw new IllegalArgumentException("the character must be a digit or letter");
        }
        return 'D';
    }

    public static int compareNullSafe(String lhs, String rhs) {
        // A null rhs makes String.compareTo throw NullPointerException.
        return ((String) ObjectUtils.firstNonNull(lhs, "")).compareTo(rhs);
    }

    public static boolean equalsNullSafe(String lhs, String rhs) {
        if (lhs == rhs) return true;
        if (lhs != null) return lhs.equals(rhs);
        else return false;
    }

    public static boolean equalsIgnoreCaseNullSafe(String lhs, String rhs) {
        if (lhs == rhs) return true;
        // Uses equalsIgnoreCase, so "Abc" matches "aBC"; null matches only null.
        if (lhs != null) return lhs.equalsIgnoreCase(rhs);
        else return false;
    }

    public static String splitCamelCase(String src) {
        // Empty input is returned as is; null throws.
        if (src.length() == 0) return src;
        StringBuilder sb = new StringBuilder();
        char[] chars = src.toCharArray();
        char c1 = chars[0], c2;
        char lastGroup = charKind(c1);
        char nextGroup;
        // Each step appends the previous char c1 and places a space according to the kind change
        // from c1 to c2. An upper-to-lower change breaks before c1 so acronyms stay together, and
        // any other change breaks after it. For example, "myURLValue" gives "my URL Value" and
        // "abc2" gives "abc 2".
        for (int i = 1, len=chars.length; i < len; ++i) {
            c2 = chars[i];
            nextGroup = charKind(c2);
            if (lastGroup == nextGroup) {
                sb.append(c1);
            } else if (lastGroup == 'U' && nextGroup == 'L') {
                // Skips a second space when the previous step already ended in one, so "aBc" gives
                // "a Bc", not "a  Bc".
                if (sb.length() > 0 && sb.charAt(sb.length()-1) != ' ')
                    sb.append(' ');
                sb.append(c1);
            } else {
                sb.append(c1);
                sb.append(' ');
            }
            c1 = c2;
            lastGroup = nextGroup;
        }
        // The last char has no successor, so it is appended after the loop.
        sb.append(c1);
        return sb.toString();
    }

    public static String joinFrom(String[] parts, String delim, int start) {
        if (parts == null) return "";
        StringBuilder sb = new StringBuilder();

        // Starts at index start and puts delim only between elements, so {"a","b","c"} with "/"
        // and 1 gives "b/c". A start at or past the end gives "", and a negative start throws.
        for (int i = start; i < parts.length; i++) {
            sb.append(parts[i]);
            if (i < parts.length - 1) sb.append(delim);
        }
        return sb.toString();
    }

    public static String stripAccents(String s) {
        if (s == null)
            return null;
        // NFD splits accented letters into a base letter plus combining marks, and the regex
        // deletes every mark (Unicode category M), so "é" becomes "e".
        s = Normalizer.normalize(s, Normalizer.Form.NFD);
        s = Pattern.compile("[\\p{M}]").matcher(s).replaceAll("");
        return s;
    }

    public static boolean isEmptyString(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isBlankChars(CharSequence chars) {
        if (chars == null) return true;
        String str = chars.toString();
        // trim removes all chars up to U+0020, so whitespace-only text counts as blank.
        return str.trim().isEmpty();
    }

    public static boolean isBlankString(String s) {
        if (s == null) return true;
        else return s.trim().isEmpty();
    }

    public static boolean startsWithSafe(String str, String query) {
        // Null on either side gives false rather than throwing.
        if (str == null || query == null) return false;
        return str.startsWith(query);
    }

    public static String truncate(String s, int maxLength, String suffix) {
        // truncate, add trailing suffix if over max
        if (s.length() > maxLength) {
            // Cuts to maxLength chars, trims, then appends the suffix, so the result can exceed
            // maxLength. For example, ("hello world", 6, "...") gives "hello...". A negative
            // maxLength is clamped to 0, leaving only the suffix.
            s = s.substring(0, Math.max(0, maxLength)).trim() + suffix;
        }
        return s;
    }

    public static String toSnakeCase(String str) {
        // For example, "myURLValue" gives "my_url_value"; lower-casing uses a fixed English locale
        // instead of the device default.
        return splitCamelCase(str).replace(' ', '_').toLowerCase(Locale.ENGLISH);
    }

    // Keeps letters and digits; a letter after any non-letter is upper-cased
    public static String toCamelCase(String str, int maxLength) {
        int length = str.length();
        StringBuilder result = new StringBuilder(maxLength);
        boolean makeUpper = true;

        // Stops once maxLength chars are kept, and letters after the first in a word are
        // lower-cased. For example, ("hello wORLD-2x", 20) gives "HelloWorld2X".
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
        // maxLength must not be negative, because it sizes the StringBuilder.
        if (maxLength == 0 || str == null || str.isEmpty()) return "_";

        int length = str.length();
        StringBuilder buffer = new StringBuilder(maxLength);

        for (int i = 0; i < length && buffer.length() < maxLength; i++) {
            char ch = str.charAt(i);
            // Each whitespace char becomes one space and all other chars are dropped, so "a/b c!"
            // gives "ab c"; "_" is also returned when nothing survives.
            if (Character.isLetter(ch) || Character.isDigit(ch) || ch == '_') {
                buffer.append(ch);
            } else if (Character.isWhitespace(ch)) {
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
            // Also keeps '.' and '-', so "my file (1).txt" gives "my file 1.txt".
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
        // Only the last path segment is searched, so dots in folder names are ignored. The text
        // after the last dot is returned, so "dir.v2/archive.tar.gz" gives "gz", and a name ending
        // in "." gives "".
        if (!StringUtils.isBlankString(filePath) && fileName.contains(".")) {
            int dotIndex = fileName.lastIndexOf(".");
            return fileName.substring(dotIndex + 1);
        } else {
            return defaultValue;
        }
    }

    public static String getFileNameWithoutExtension(String filePath) {
        String fileName = new File(filePath).getName();
        // Cuts at the first dot, unlike getExtension, so "archive.tar.gz" gives "archive" and
        // ".hidden" gives "".
        return fileName.contains(".") ?
                fileName.substring(0, fileName.indexOf("."))
                : fileName;
    }

    public static String removeIllegalChars(String fileName) {
        // Removes each backslash, slash, colon, asterisk, question mark, double quote, angle
        // bracket and pipe, and keeps every other char.
        return fileName.replaceAll("[\\\\/:*?\"<>|]", "");
    }
}
