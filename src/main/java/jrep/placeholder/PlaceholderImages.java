package jrep.placeholder;

import image.source.ReportItemDataSource;

import java.io.InputStream;

/**
 * Stand-in images for archive entries that have no picture of their own (paragraph items).
 */
public class PlaceholderImages {

    /**
     * A white size by size JPEG, the same one the local export gives paragraph items.
     */
    public static InputStream open(int size) {
        return ReportItemDataSource.createBlankImage(size);
    }

    private PlaceholderImages() {
    }
}
