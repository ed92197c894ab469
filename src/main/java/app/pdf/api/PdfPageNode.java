package app.pdf.api;

import app.image.DecodedImage;
import rendering.Canvas2;

import java.io.File;

/**
 * One page of a document: its size in PDF units, its drawing canvas, the resources it embeds and a
 * slot for caller data (the layout engine keeps the page's container placement there).
 */
public interface PdfPageNode {
    int getWidth();

    int getHeight();

    Object getUserData();

    void setUserData(Object data);

    /** Adds a link area; top is above bottom (PDF coordinates). */
    void addLink(String uri, float left, float top, float right, float bottom);

    /** Registers an image file with the page and returns the image to draw. */
    DecodedImage addImage(File file);

    Canvas2 getContents();

    default Canvas2 getCanvas() {
        return getContents();
    }

    void addFont(String name, String subtype, String baseFont);
}
