/*
 * Collects a document's styles in three maps and answers StyleSheet lookups from them. Each setter
 * of the second name set calls its first-name counterpart, so both write the same state, and a
 * later write to a key replaces the earlier one. Unset values fall back: font sizes to baseSize,
 * fonts to defaultFont, dimensions to 0.
 */
package document;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The style sheet and the calls that fill it. The second set of setter names (setDefaultFont,
 * setFontFor, setFontSizeFor, setPaddingFor) is the one the Word style code uses.
 */
public class ReportStyleBuilder implements StyleSheet {

    /** Format of the sample dates shown in the section settings. */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("E dd MMM HH:mm yyyy", Locale.getDefault());

    private String name;
    private float baseSize = 10f;
    private String defaultFont = "F1";
    private final Map<String, String> fonts = new HashMap<>();
    private final Map<String, Float> fontSizes = new HashMap<>();
    private final Map<String, Float> dimensions = new HashMap<>();

    public void setName(String name) {
        this.name = name;
    }

    public void setChartFontName(String name) {
        setName(name);
    }

    @Override
    public String getName() {
        return name;
    }

    public void setBaseSize(float size) {
        this.baseSize = size;
    }

    public void setDefaultFontSize(float size) {
        setBaseSize(size);
    }

    @Override
    public float getBaseSize() {
        return baseSize;
    }

    /** Registers the default font. */
    public void addFont(String font) {
        this.defaultFont = font;
    }

    public void setDefaultFont(String font) {
        addFont(font);
    }

    /** Registers the font used for keys with the prefix. */
    public void addFont(String font, String prefix) {
        fonts.put(prefix, font);
    }

    public void setFontFor(String font, String prefix) {
        addFont(font, prefix);
    }

    public void setDimension(float value, String key) {
        dimensions.put(key, value);
    }

    public void setPaddingFor(float value, String key) {
        setDimension(value, key);
    }

    /**
     * The parts are joined with no separator, so ("a", "bc") and ("ab", "c") store under the same
     * key "abc".
     */
    public void setFontSize(float size, String... keys) {
        fontSizes.put(String.join("", keys), size);
    }

    public void setFontSizeFor(float size, String[] keys) {
        setFontSize(size, keys);
    }

    /**
     * Tries the joined suffixes of the key list, longest first: for ("cover_",
     * "report_header_chunk_", "Level_1") it looks up the whole join, then
     * "report_header_chunk_Level_1", then "Level_1". A null part is joined as empty; no match, or
     * no keys at all, gives baseSize.
     */
    @Override
    public float getFontSize(String... keys) {
        for (int first = 0; first < keys.length; first++) {
            StringBuilder key = new StringBuilder();
            for (int i = first; i < keys.length; i++) {
                key.append(keys[i] == null ? "" : keys[i]);
            }
            Float size = fontSizes.get(key.toString());
            if (size != null) {
                return size;
            }
        }
        return baseSize;
    }

    @Override
    public String getFont(String prefix) {
        // A null prefix skips the map and gives the default font; an empty prefix is looked up
        // like any other key.
        String font = prefix == null ? null : fonts.get(prefix);
        return font != null ? font : defaultFont;
    }

    @Override
    public float getDimension(String key) {
        Float value = dimensions.get(key);
        return value != null ? value : 0f;
    }
}
