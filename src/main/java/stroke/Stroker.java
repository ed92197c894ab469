/*
 * Contract for drawing a stroke point by point and turning it into an annotation.
 */
package stroke;

import android.graphics.Canvas;

import app.annotation.Annotation2;

public interface Stroker {
    boolean prepare(float threshold);

    Annotation2 getShape();

    void addPoint(float x, float y);

    void draw(Canvas canvas);
}
