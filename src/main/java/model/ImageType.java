package model;

/**
 * Kinds of report items; the names match the item types of the stored models.
 */
public enum ImageType {
    Image,
    ImageFullPage,
    Paragraph;

    /** A null type counts as an image, as do both image kinds. */
    public static boolean isImage(ImageType type) {
        return type == null || type == Image || type == ImageFullPage;
    }
}
