package document;

import app.layout2.PageUnits;

/**
 * The PDF output settings: image resolution and JPEG quality, paper and orientation.
 */
public interface DocumentContext {

    /** Presets of the image settings; custom uses the stored values. */
    enum QualityHint {
        standardResults,
        highQualityImages,
        smallFiles,
        custom
    }

    int getImageDpi();

    int getLogoDpi();

    int getJpegQuality();

    int getMaxJpegQuality();

    QualityHint getQualityHint();

    /** Page setup of portrait pages. */
    PageUnits.PageSetup getOrientation();

    /** Page setup of landscape pages. */
    PageUnits.PageSetup getAltOrientation();

    boolean isAllPortrait();

    /** Pattern of the dates shown in documents. */
    default String getDateFormat() {
        return DateFormatter.DEFAULT_PATTERN;
    }
}
