/*
 * Fills {{key}} placeholders in a fixed template with values given to putValue, which XML-escapes
 * them unless told not to. render copies the text between placeholders and inserts stored values,
 * throwing on a placeholder without one.
 */
package docx.table;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class XmlTemplate {
    private final String template;
    /**
     * Values are stored already escaped, so render inserts them unchanged.
     */
    private final Map<String, String> values = new HashMap<>();

    public XmlTemplate(String template) {
        this.template = Objects.requireNonNull(template);
    }

    /**
     * Replaces the five XML special characters with entities and keeps all others; a<b becomes
     * a&lt;b, and null stays null.
     */
    public static String escapeXml(String text) {
        if (text == null) {
            return null;
        }
        // XML escape
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == 0x3C) { // '<'
                b.append("&lt;");
            } else if (c == 0x3E) { // '>'
                b.append("&gt;");
            } else if (c == 0x22) { // '"'
                b.append("&quot;");
            } else if (c == 0x26) { // '&'
                b.append("&amp;");
            } else if (c == 0x27) { // '''
                b.append("&apos;");
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    /**
     * Each {{ pairs with the next }}, and the text between them, spaces included, is the key.
     * Inserted values are not scanned again, and a {{ with no closing }} is copied literally. With
     * x set to 1&2, <a>{{x}}</a> renders as <a>1&amp;2</a>.
     */
    public String render() {
        int pos = 0;
        final StringBuilder b = new StringBuilder();
        while (pos < template.length()) {
            final int tokenStart = template.indexOf("{{", pos);
            if (tokenStart < 0) {
                b.append(template.substring(pos));
                break;
            }
            final int tokenEnd = template.indexOf("}}", tokenStart);
            if (tokenEnd < 0) {
                b.append(template.substring(pos));
                break;
            }
            String key = template.substring(tokenStart + 2, tokenEnd);
            if (!values.containsKey(key)) {
                throw new RuntimeException("missing value for key: " + key);
            }
            b.append(template.substring(pos, tokenStart));
            b.append(values.get(key));
            pos = tokenEnd + 2;
        }
        return b.toString();
    }

    public XmlTemplate putValue(String key, String value) {
        return putValue(key, value, true);
    }

    /**
     * @param escape shows if value should be xml-escaped
     */
    public XmlTemplate putValue(String key, String value, boolean escape) {
        values.put(key, escape ? escapeXml(value) : value);
        return this;
    }

}
