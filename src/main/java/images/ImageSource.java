package images;

import app.image.JpegImage;

/**
 * Changes an image before it is embedded (for example draws the item's annotations on it).
 */
public interface ImageSource {
    JpegImage filter(JpegImage image);
}
