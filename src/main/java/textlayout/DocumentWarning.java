package textlayout;

/**
 * A notice about a generated document. Codes from 10000 are information, from 20000 warnings;
 * 20100 (missing images) needs the user to force the generation.
 */
public class DocumentWarning {
    public final String message;
    public final int iconResId;
    public final int code;

    public DocumentWarning(String message, int iconResId, int code) {
        this.message = message;
        this.iconResId = iconResId;
        this.code = code;
    }

    @Override
    public String toString() {
        return "DocumentWarning{" + code + ": " + message + "}";
    }
}
