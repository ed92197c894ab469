/*
 * Computes unsigned angles in radians from the dot product and acos, so each result lies between 0
 * and π. turnAngles applies angleAt along a polyline to measure how sharply it bends at each inner
 * point.
 */
package app.layout2;

import app.geometry.Point2;
import java.util.List;

public class PointAngles {
    public static double angleAt(Point2 a, Point2 b, Point2 c) {
        double abx = a.x - b.x;
        double aby = a.y - b.y;
        double cbx = c.x - b.x;
        double cby = c.y - b.y;
        double lengthA = Math.sqrt(abx*abx+aby*aby);
        double lengthC = Math.sqrt(cbx*cbx+cby*cby);
        // For a=(1,0), b=(0,0), c=(0,1) the dot product is 0 and the angle is π/2. If a or c
        // equals b, the division is 0/0 and the result is NaN.
        return Math.acos((abx*cbx + aby*cby) / (lengthA*lengthC));
    }

    public static double angleBetween(Point2 a, Point2 b, Point2 c, Point2 d) {
        float abx = b.x - a.x;
        float aby = b.y - a.y;
        double lengthAB = Math.sqrt(abx*abx+aby*aby);
        float cdx = d.x - c.x;
        float cdy = d.y - c.y;
        double lengthCD = Math.sqrt(cdx*cdx+cdy*cdy);
        return Math.acos((abx*cdx + aby*cdy) / (lengthAB*lengthCD));
    }

    public static float[] turnAngles(List<Point2> points) {
        float[] result = new float[points.size()];
        for (int i = 1 ; i < points.size()-1 ; ++i) {
            Point2 a = points.get(i-1);
            Point2 b = points.get(i);
            Point2 c = points.get(i+1);
            // Subtracting from π makes a straight run 0 and a right-angle corner π/2. The first
            // and last entries keep the array's initial 0.
            float turn = (float)(Math.PI - angleAt(a, b, c));
            result[i] = turn;
        }
        return result;
    }
}
