package document;

/**
 * Fonts, font sizes and dimensions of a document, looked up by style keys. A font size key is the
 * concatenation of its parts (for example "report_header_chunk_" + "Level_1"); when a key has no
 * size the lookup drops its first part and tries again (a cover-page size falls back to the normal
 * one) and finally gives the base size. The later names of each method are those other callers use.
 */
public interface StyleSheet {

    String getName();

    float getBaseSize();

    default float getDefaultFontSize() {
        return getBaseSize();
    }

    /** Font size for the key parts. */
    float getFontSize(String... keys);

    default float getSize(String... keys) {
        return getFontSize(keys);
    }

    /** Name of the font registered for the prefix, or the default font. */
    String getFont(String prefix);

    default String getFontName(String style) {
        return getFont(style);
    }

    default String getPrefixedFontName(String prefix, String style) {
        return getFont(prefix);
    }

    default String getStyleName() {
        return getFont("");
    }

    default String getStyleName(String prefix) {
        return getFont(prefix);
    }

    /** A length or ratio; 0 when the key has no value. */
    float getDimension(String key);

    default float getMargin(String key) {
        return getDimension(key);
    }

    default float getFloat(String key) {
        return getDimension(key);
    }
}
