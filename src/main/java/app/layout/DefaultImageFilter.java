package app.layout;

import app.image.JpegImage;
import images.ImageSource;

/**
 * Leaves images as they are.
 */
public class DefaultImageFilter implements ImageSource {
    @Override
    public JpegImage filter(JpegImage image) {
        return image;
    }
}
