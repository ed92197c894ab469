package app.layout2;

/**
 * Width and height of an image in pixels.
 */
public class LayoutSize {
    private final int width;
    private final int height;

    public LayoutSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}
