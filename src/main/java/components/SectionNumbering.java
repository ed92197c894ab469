package components;

/**
 * Fixed texts of documents, by code: 1 the heading of ungrouped items, 2 the count of groups in a
 * grouped report, 3 the ungrouped-items note, 4 and 5 the app's advert line, 6 the too-much-text
 * message.
 */
public interface SectionNumbering {
    String getString(int code, Object... arguments);

    default String label(int code) {
        return getString(code);
    }
}
