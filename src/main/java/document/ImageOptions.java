package document;

/** Options of the image details of a document. */
public class ImageOptions {
    /** Whether the group of an item is shown; off when the report does not use groups. */
    public boolean showGroup = true;
}
