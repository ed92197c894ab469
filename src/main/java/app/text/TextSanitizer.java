package app.text;

/**
 * Removes from text what the document's standard fonts cannot show: emoji and other characters
 * outside the Latin-1 range, and control characters other than line breaks and tabs.
 */
public final class TextSanitizer {

    public enum Mode {
        /** The characters are left out. */
        REMOVE,
        /** Each character is replaced by a question mark. */
        REPLACE
    }

    private TextSanitizer() {
    }

    public static String sanitize(String text, Mode mode) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            boolean shown = cp == '\n' || cp == '\r' || cp == '\t' || (cp >= 0x20 && cp < 0x7f) || (cp >= 0xa0 && cp <= 0xff)
                    || cp == 0x20ac || cp == 0x2013 || cp == 0x2014 || cp == 0x2018 || cp == 0x2019 || cp == 0x201c || cp == 0x201d || cp == 0x2022 || cp == 0x2026;
            if (shown) {
                out.appendCodePoint(cp);
            } else if (mode == Mode.REPLACE && !Character.isISOControl(cp) && Character.getType(cp) != Character.NON_SPACING_MARK
                    && cp != 0xfe0f && cp != 0x200d) {
                out.append('?');
            }
        }
        return out.toString();
    }
}
