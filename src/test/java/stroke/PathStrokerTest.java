/*
 * Checks that PathStroker turns synthetic strokes into polygon, cross or circle annotations. Each
 * test passes corner coordinates to recognise, which fills in points between them, feeds the
 * points to a stroker and returns its shape. The test then casts that shape to the expected class
 * and checks its geometry within a tolerance.
 */
package stroke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.annotation.Annotation2;
import app.annotation.CircleAnnotation;
import app.annotation.CrossAnnotation;
import app.annotation.PolygonAnnotation;

/**
 * The rules that tell the shapes of a stroke apart, beyond the circle, tick and line the editor
 * test draws.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@Config(application = Application.class)
public class PathStrokerTest {

    /** Recognises a stroke through the corners given, with points 10.5 to 21 units apart. */
    private static Annotation2 recognise(float... corners) {
        List<float[]> points = new ArrayList<>();
        points.add(new float[]{corners[0], corners[1]});
        for (int c = 2; c < corners.length; c += 2) {
            float x0 = corners[c - 2], y0 = corners[c - 1], x1 = corners[c], y1 = corners[c + 1];
            // The step count is the segment length divided by 10.5, rounded down, and is at least
            // 1. For example, a 200-unit side gets 19 steps of about 10.53 units.
            int n = Math.max(1, (int) (Math.hypot(x1 - x0, y1 - y0) / 10.5));
            for (int i = 1; i <= n; i++) {
                points.add(new float[]{x0 + (x1 - x0) * i / n, y0 + (y1 - y0) * i / n});
            }
        }
        // The stroker is built at the first corner, so the loop below skips points[0] to avoid
        // adding the start twice.
        PathStroker stroker = new PathStroker(corners[0], corners[1], Color.RED, 4f);
        for (float[] p : points.subList(1, points.size())) {
            stroker.addPoint(p[0], p[1]);
        }
        // The test needs prepare(0) to report success before it reads the shape.
        assertTrue(stroker.prepare(0));
        return stroker.getShape();
    }

    @Test
    public void closedSquareGivesClosedPolygonOfItsCorners() {
        PolygonAnnotation polygon = (PolygonAnnotation) recognise(100, 100, 300, 100, 300, 300, 100, 300, 100, 100);

        assertTrue(polygon.isClosed);
        // Eight values are four corner pairs, so the closing point back at the start is not listed
        // again. Values 4 and 5 are the third corner, (300, 300).
        assertEquals(8, polygon.points.length);
        assertEquals(300, polygon.points[4], 6);
        assertEquals(300, polygon.points[5], 6);
    }

    @Test
    public void strokeCrossingItselfInTheMiddleGivesCross() {
        // The first and last segments are the two diagonals, and they cross at (200, 200).
        CrossAnnotation cross = (CrossAnnotation) recognise(100, 100, 300, 300, 300, 100, 100, 300);

        assertEquals(200, cross.centerX, 1);
        assertEquals(200, cross.centerY, 1);
    }

    @Test
    public void smallDabGivesCrossAtIt() {
        CrossAnnotation cross = (CrossAnnotation) recognise(200, 200, 211, 200, 211, 211, 200, 211);

        assertEquals(205, cross.centerX, 4);
        assertEquals(205, cross.centerY, 4);
        assertEquals(15, cross.radius, 0.01);
    }

    @Test
    public void circleDrawnPastItsStartIsStillCircle() {
        // Forty-one points at 10-degree steps run to 400 degrees, 40 degrees past the start. Each
        // chord is about 17.4 units, so recognise adds one step per chord.
        float[] corners = new float[2 * 41];
        for (int i = 0; i <= 40; i++) {
            double a = Math.toRadians(i * 10);
            corners[2 * i] = (float) (200 + 100 * Math.cos(a));
            corners[2 * i + 1] = (float) (200 + 100 * Math.sin(a));
        }

        CircleAnnotation circle = (CircleAnnotation) recognise(corners);

        assertEquals(100, circle.radius, 8);
    }
}
