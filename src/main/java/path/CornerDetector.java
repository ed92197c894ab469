package path;

import app.geometry.Point2;

/**
 * The CornerDetector class is used to recognize acute angles, ie when the last three points form something like a "v".
 */
public class CornerDetector extends PointBuffer {

    /**
     * Creates a new instance of an {@code CornerDetector}.
     * @param sampleThreshold the minimum distance between collected points.
     */
    public CornerDetector(int sampleThreshold) {
        super(3, sampleThreshold);
    }

    /**
     * Queries whether the last 3 points represent an acute angle.
     * @return {@code true} if the angle formed by the last three unique points is more acute than 90 degrees.
     */
    public boolean isAcute() {
        // Needs exactly three buffered points. With fewer it reports false.
        if (size() != 3) {
            return false;
        } else {
            Point2 p1 = pointAt(0), p2 = pointAt(1), p3 = pointAt(2);
            float ux = p1.x - p2.x;
            float uy = p1.y - p2.y;
            float vx = p3.x - p2.x;
            float vy = p3.y - p2.y;
            // Angle at the middle point p2 between the oldest p1 and the newest p3. If p1 or p3
            // equals p2, the division gives NaN and the result is false.
            float theta = (float) Math.acos((ux * vx + uy * vy) / ((float) Math.sqrt(ux * ux + uy * uy) * (float) Math.sqrt(vx * vx + vy * vy)));
            return theta < (Math.PI / 2);
        }
    }
}
