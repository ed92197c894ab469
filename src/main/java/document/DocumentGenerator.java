package document;

import app.layout2.PageUnits;
import app.sections.SectionVisibility;
import docgen.template.DocumentTemplate;

/**
 * Everything a document template is generated with apart from the report itself: the output
 * settings, which sections are shown and the label strings. The several names of a call are those
 * of its callers.
 */
public interface DocumentGenerator extends DocumentSettings {

    DocumentTemplate getTemplate();

    DocumentContext getContext();

    SectionVisibility getVisibility();

    DocumentSettings getLabels();

    ImageOptions getImageOptions();

    @Override
    default String lookup(String key) {
        return getLabels().lookup(key);
    }

    @Override
    default String format(String key, String... args) {
        return getLabels().format(key, args);
    }

    /** The label of a field of a section, or null when the section hides the field. */
    default String getLabel(String section, String key) {
        return isEnabled(section, key) ? lookup(key) : null;
    }

    default boolean isEnabled(String section, String key) {
        return getVisibility() == null || getVisibility().isSectionVisible(section, key);
    }

    default boolean hasField(String section, String key) {
        return isEnabled(section, key);
    }

    default String getText(String key, String[] args) {
        return format(key, args);
    }

    default String getFormatted(String key, String[] args) {
        return format(key, args);
    }

    default PageUnits.PageSetup getPortraitSection() {
        return getContext().getOrientation();
    }

    default PageUnits.PageSetup getLandscapeSection() {
        return getContext().getAltOrientation();
    }

    default PageUnits.PageSetup getPageSetup() {
        return getPortraitSection();
    }

    default boolean isPortraitOnly() {
        return getContext().isAllPortrait();
    }

    /** Whether landscape pages are turned onto portrait sheets when the document is written. */
    default boolean getDocumentOptions() {
        return false;
    }

    /** Resolution of report images in dots per inch, after the quality preset. */
    default int getImageDpi() {
        switch (getContext().getQualityHint()) {
            case highQualityImages:
                return 300;
            case smallFiles:
                return 96;
            case custom:
                return getContext().getImageDpi();
            default:
                return 150;
        }
    }

    default int getLogoDpi() {
        switch (getContext().getQualityHint()) {
            case highQualityImages:
                return 300;
            case custom:
                return getContext().getLogoDpi();
            default:
                return 150;
        }
    }

    /** JPEG quality of report images, after the quality preset and the ceiling. */
    default int getImageQuality() {
        int quality;
        switch (getContext().getQualityHint()) {
            case highQualityImages:
                quality = 85;
                break;
            case smallFiles:
                quality = 50;
                break;
            case custom:
                quality = getContext().getJpegQuality();
                break;
            default:
                quality = 70;
        }
        return Math.min(quality, getContext().getMaxJpegQuality());
    }

    /** Widest image in a Word document, in points. */
    default float getImageMaxWidth() {
        return getPortraitSection().area.width;
    }

    /** Tallest image in a Word document, in points. */
    default float getImageMaxHeight() {
        return getPortraitSection().area.height / 2;
    }

    default DateFormatter getDateFormatter() {
        return new DateFormatter(getContext().getDateFormat());
    }
}
