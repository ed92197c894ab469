package components;

import app.render.Renderer;

/**
 * Creates the PDF documents the layout draws into.
 */
public interface RowStyle {
    /** A new document; autoRotate turns landscape pages onto portrait sheets when written. */
    Renderer create(boolean autoRotate);

    default Renderer createDocument(boolean autoRotate) {
        return create(autoRotate);
    }
}
