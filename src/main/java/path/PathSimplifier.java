package path;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.geometry.Line;
import app.geometry.Point2;
import app.geometry.Shape;

/**
 * The {@code PathSimplifier} gathers points from a drawn path and determines the {@link Shape shape} whose
 * {@link Feature feature} fits them best.
 *
 */
public class PathSimplifier {

    //region fields -----------------------------------------------------------------------------------------------------

    /** The points measured so-far. */
    private List<Point2> points;

    /** The segments between the accepted points. */
    private Line segments;

    /** Used to control what we consider for the user's drawing. */
    private List<Feature.Factory> candidates;

    private float lastX, lastY;
    private Listener listener;
    private Shape result;

    //endregion

    /**
     * Creates a new instance of a {@code PathSimplifier} starting with the specified point.
     * @param x the starting point's x coordinate.
     * @param y the starting point's y coordinate.
     * @param features the set of feature factories to process when evaluating the user input.
     */
    public PathSimplifier(float x, float y, List<Feature.Factory> features) {
        points = new ArrayList<Point2>();
        segments = new Line();
        points.add(new Point2(x, y));
        lastX = x;
        lastY = y;
        // Copied, so later changes to the caller's list do not alter the candidates.
        candidates = Collections.unmodifiableList(new ArrayList<Feature.Factory>(features));
    }

    /**
     * Adds an additional point for this simplifier.
     * @param x the x coordinate.
     * @param y the y coordinate.
     * @return {@code true} if the point was accepted; {@code false} otherwise.
     */
    public boolean addPoint(float x, float y) {
        float dx = x - lastX;
        float dy = y - lastY;
        // Rejects points within 10 units (squared distance 100) of the last raw point. The negated
        // test also rejects NaN coordinates.
        if (!(dx * dx + dy * dy > 100.0f)) {
            return false;
        }
        // Stores the midpoint, not the raw point. Going from (0,0) to (20,0) stores (10,0), while
        // lastX and lastY keep (20,0).
        float midx = 0.5f * (lastX + x);
        float midy = 0.5f * (lastY + y);
        points.add(new Point2(midx, midy));
        segments.setEndpoints(lastX, lastY, midx, midy);

        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Picks the valid candidate with the lowest measure and builds its shape into result. Returns
     * false with fewer than two points or no valid candidate, and result then keeps its previous
     * value.
     */
    public boolean findBest() {
        if (points.size() < 2) {
            return false;
        }
        float best = Float.MAX_VALUE;
        Feature bestFeature = null;
        for (Feature.Factory candidate : candidates) {
            Feature feature = candidate.create(points);
            // Rejected features are reported and skipped without being measured.
            if (!feature.isValid()) {
                if (listener != null) {
                    listener.onRejected(feature);
                }
                continue;
            }
            float measure = feature.measure();
            // Strict comparison: on a tie the earlier candidate wins, and a NaN measure never
            // wins.
            if (measure < best) {
                best = measure;
                bestFeature = feature;
            }
            // The listener sees every valid candidate, not only the winner.
            if (listener != null) {
                listener.onCandidate(feature, measure);
            }
        }
        if (bestFeature == null) {
            return false;
        }
        result = bestFeature.createShape();
        return true;
    }

    public Line getSegments() {
        return segments;
    }

    public Shape getResult() {
        return result;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        public void onCandidate(Feature candidate, float score);
        public void onRejected(Feature rejected);
    }
}
