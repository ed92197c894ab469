package components;

import app.image.DecodedImage;
import images.ImageSource;

/**
 * Images of a document's header and footer: files named by path, the footer logo (the user's or
 * the app's), and what every embedded image passes through.
 */
public interface ChunkFactory {
    DecodedImage createFileDocument(String path);

    /** The footer logo, or null when a custom logo's file is missing. */
    DecodedImage createDocument();

    ImageSource createCallback();

    default DecodedImage getFooterImage() {
        return createDocument();
    }

    default ImageSource getImageCache() {
        return createCallback();
    }

    default ImageSource getDpi() {
        return createCallback();
    }
}
