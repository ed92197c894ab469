package rendering;

import app.image.DecodedImage;
import app.pdf.api.PdfPageNode;
import app.render.TextLines;

import java.io.File;
import java.util.List;

/**
 * Drawing surface of one PDF page. Coordinates are PDF units with y growing upward. The text
 * calls are fluent: beginText, setFont, moveText, showText, endText.
 */
public interface Canvas2 {

    /** An RGB stroke colour with components from 0 to 1. */
    class Color {
        public final float red, green, blue;

        public Color(float red, float green, float blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        }
    }

    Color DEFAULT_COLOR = new Color(0f, 0f, 0f);
    /** Light grey of the ruled comment lines. */
    Color RULED = new Color(0.75f, 0.75f, 0.75f);

    /** Loads an image file for drawing on this canvas's page. */
    interface ImageLoader {
        DecodedImage load(File file);
    }

    void drawLine(float x1, float y1, float x2, float y2);

    void drawColoredLine(float x1, float y1, float x2, float y2, Color color);

    default void drawLine(float x1, float y1, float x2, float y2, Color color) {
        drawColoredLine(x1, y1, x2, y2, color);
    }

    /** Draws the lines of a text layout with their top-left corner at (x, y). */
    void drawText(String fontName, float fontSize, TextLines text, float x, float y);

    Canvas2 setFont(String name, float size);

    Canvas2 beginText();

    Canvas2 showText(String text);

    Canvas2 moveText(float x, float y);

    default Canvas2 moveTo(float x, float y) {
        return moveText(x, y);
    }

    Canvas2 endText();

    /** Draws the image into the box whose bottom-left corner is (x, y), turned by degrees. */
    Canvas2 drawImage(DecodedImage image, float x, float y, float width, float height, int degrees);

    PdfPageNode getPage();

    /** The drawing operations recorded so far, in order. */
    List<Object> getOperations();

    default ImageLoader getImageLoader() {
        return file -> getPage().addImage(file);
    }

    /** The page that holds this canvas's link annotations. */
    default PdfPageNode getAnnotations() {
        return getPage();
    }
}
