/*
 * Abstract layout element whose subclasses expose mutable bounds and accept an integer width and
 * height.
 */
package app.report.layout;

import app.layout2.MutableRect;
import layout.LayoutElement;

public abstract class AbstractPageElement extends LayoutElement {
    public abstract MutableRect getBounds();

    public abstract void setSize(int width, int height);
}
