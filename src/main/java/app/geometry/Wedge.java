/*
 * A wedge shape with a point and radius. minimalSplit finds the index that best splits a run of
 * points into two straight chords.
 */
package app.geometry;

import java.util.List;

public class Wedge extends Shape
{
    public final Point2 point;
    public final float radius;
    
    public Wedge(final Point2 point, final float radius) {
        this.point = point;
        this.radius = radius;
    }
    
    public static float minimalSplit(final List<Point2> points, final Point2 point) {
        if (points.size() < 3) {
            throw new IllegalArgumentException("points must contain at least three points");
        }
        final int lastIndex = points.size() - 1;
        int bestIndex = 0;
        float bestScore = Float.MAX_VALUE;
        for (int i = 0; i <= lastIndex; ++i) {
            // Each point is scored by how far the interior points stray from the chords 0 to i and
            // i to lastIndex.
            final float score = Line.chordDeviation(points, 0, i) + Line.chordDeviation(points, i, lastIndex);
            if (score < bestScore) {
                bestIndex = i;
                bestScore = score;
            }
        }
        // The winning point is written into the caller's point, and its score is returned.
        point.copyFrom(points.get(bestIndex));
        return bestScore;
    }
}
