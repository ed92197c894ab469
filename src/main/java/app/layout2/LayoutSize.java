package app.layout2;

import app.image.ImageSize;

/**
 * Width and height of an image in pixels (the layout code's name for ImageSize).
 */
public class LayoutSize extends ImageSize {

    public LayoutSize(int width, int height) {
        super(width, height);
    }

    public int width() {
        return getWidth();
    }

    public int height() {
        return getHeight();
    }
}
