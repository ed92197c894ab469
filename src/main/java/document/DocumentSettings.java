package document;

/**
 * The label strings of documents ("Contact", "Created", "page # of #", ...), which the user can
 * rename. Implementations override lookup or its other name translate.
 */
public interface DocumentSettings {

    /** The keys of the labels the user can rename, in the order the label screen lists them. */
    String[] labelKeys = {
            "Contact", "Company", "Phone", "Email", "Created", "(#)", "Description", "File",
            "Location", "Title", "No. Items", "Note-#", "Date", "Group", "ImageTitle",
            "page # of #", "Comments", "Doc. Id."
    };

    /** The text of the label with this key; an unknown key comes back unchanged. */
    default String lookup(String key) {
        return translate(key);
    }

    default String translate(String key) {
        return lookup(key);
    }

    /** The label with each '#' replaced by the next argument. */
    String format(String key, String... args);

    default String getLabel(String key) {
        return lookup(key);
    }

    default String getDisplayName(String key) {
        return lookup(key);
    }

    default String localize(String key) {
        return lookup(key);
    }

    default String translateWithArg(String key, String arg) {
        return format(key, arg);
    }
}
