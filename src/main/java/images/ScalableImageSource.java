package images;

/**
 * An image source whose effect depends on how large the image is drawn: the layout tells it the
 * largest radius (in image pixels) its marks may use at the drawn scale.
 */
public interface ScalableImageSource {
    void setMaxRadius(float maxRadius);

    default void setScale(float scale) {
        setMaxRadius(scale);
    }
}
