package app.annotation;

import org.json.JSONException;

import app.annotation.legacy.LegacyAnnotation;

/**
 * Reads legacy annotations: the text format that came before the "#1" JSON format (read by
 * {@link app.annotation.io.AnnotationParser}), and the values of both.
 */
public final class LegacyAnnotationParser {
    private LegacyAnnotationParser() {
    }

    /**
     * Reads the pre-"#1" text format: one annotation a line, its type code, colour and thickness,
     * then the shape's values, separated by spaces. For example "2000 -65536 0.01 0.5 0.5 0.1" is
     * a red circle.
     *
     * @throws JSONException when a line is not such a record; AnnotationDataLoader then gives an
     *                       empty collection
     */
    public static LegacyAnnotation[] parse(String annotations) throws JSONException {
        String[] lines = annotations.trim().split("\n");
        LegacyAnnotation[] parsed = new LegacyAnnotation[lines.length];
        for (int i = 0; i < lines.length; i++) {
            String[] parts = lines[i].trim().split(" ");
            try {
                parsed[i] = new LegacyAnnotation(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                        Float.parseFloat(parts[2]), parseValues(parts, 3));
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                throw new JSONException("not a legacy annotation: " + lines[i]);
            }
        }
        return parsed;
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
