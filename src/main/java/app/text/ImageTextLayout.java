package app.text;

import app.layout2.PageUnits;
import document.DocumentGenerator;

/**
 * How a template lays out image items: rows and columns per page, where the details go relative
 * to the image, and the image resolution and quality.
 */
public class ImageTextLayout {

    /** Placement of an image's details relative to the image. */
    public enum ImageDetailsType {
        imageAboveText,
        imageLeftOfText,
        imageLeftOfTextCompressed,
        whiteSpaceReducing
    }

    private final DocumentGenerator generator;

    public ImageTextLayout(DocumentGenerator generator) {
        this.generator = generator;
    }

    /** Image rows per page: the first character of the template id. */
    public int getRowCount() {
        return Math.max(1, generator.getTemplate().getSizeCode());
    }

    /** Images per row: the third character of the template id. */
    public int getColumnCount() {
        return Math.max(1, generator.getTemplate().getLayoutCode());
    }

    public ImageDetailsType getDetailsType() {
        return generator.getTemplate().getImageLayout();
    }

    /** Height of a row holding a wide cell, in normal rows. */
    public float getMaxScale() {
        return getRowCount() >= 2 ? 1.5f : 1f;
    }

    /** A heading too tall for a page may fill a page on its own. */
    public boolean allowsHeaderOnly() {
        return true;
    }

    /** Image resolution in dots per inch. */
    public float getTextStyle() {
        return generator.getImageDpi();
    }

    public float getTextColor() {
        return getTextStyle();
    }

    /** JPEG quality of the images. */
    public int getFontFamily() {
        return generator.getImageQuality();
    }

    public int getFontSize() {
        return getFontFamily();
    }

    public PageUnits.PageSetup getPageSetup() {
        return generator.getPageSetup();
    }

    public boolean hasMarker(String section, String key) {
        return generator.isEnabled(section, key);
    }

    public String getLabel(String key) {
        return generator.lookup(key);
    }
}
