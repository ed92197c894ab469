package app.annotation;

import org.json.JSONException;

import app.annotation.legacy.LegacyAnnotation;

/**
 * Reads the values of legacy annotations. The "#1" JSON format is read by
 * {@link app.annotation.io.AnnotationParser}; the text format that came before it is not
 * described anywhere in the app and is not read.
 */
public final class LegacyAnnotationParser {
    private LegacyAnnotationParser() {
    }

    /**
     * The pre-"#1" text format is not supported; any such data is reported as unreadable, and
     * AnnotationDataLoader then gives an empty collection.
     *
     * @throws JSONException always
     */
    public static LegacyAnnotation[] parse(String annotations) throws JSONException {
        throw new JSONException("unsupported legacy annotation format");
    }

    /**
     * Parses {@code parts[offset..]} as floats; empty parts (from repeated spaces) are skipped.
     *
     * @throws JSONException when a part is not a number
     */
    public static float[] parseValues(String[] parts, int offset) throws JSONException {
        float[] values = new float[parts.length - offset];
        int n = 0;
        for (int i = offset; i < parts.length; i++) {
            if (parts[i].isEmpty()) {
                continue;
            }
            try {
                values[n++] = Float.parseFloat(parts[i]);
            } catch (NumberFormatException e) {
                throw new JSONException("not a number: " + parts[i]);
            }
        }
        return java.util.Arrays.copyOf(values, n);
    }
}
