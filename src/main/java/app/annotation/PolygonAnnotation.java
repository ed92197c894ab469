/*
 * Represents a polyline or closed polygon as a flat float array and converts it to and from JSON
 * and into scaled copies. FACTORY reads the "points" array and the "isClosed" flag, toJson writes
 * them back through toJsonArray, and scaled rebuilds the array axis by axis. The array is cloned
 * in the full constructor and in scaled, so those two paths do not share the caller's or the
 * original's array.
 */
package app.annotation;

import com.meltalor.annotations.data.MissingJSONFactory;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

public class PolygonAnnotation extends Annotation2 {
    public static final AnnotationFactory FACTORY = new AnnotationFactory() {
        @Override
        public Annotation2 create(JSONObject json) throws MissingJSONFactory, JSONException {
            final PolygonAnnotation polygon = new PolygonAnnotation();
            Annotation2.readBase(polygon, json);
            polygon.points = toFloatArray(json.getJSONArray("points"));
            polygon.isClosed = json.getBoolean("isClosed");
            return polygon;
        }

        @Override
        public String getTypeName() {
            return "PolygonAnnotation";
        }
    };

    public boolean isClosed;
    public float[] points;

    public PolygonAnnotation() {
        type = FACTORY.getTypeName();
    }

    /**
     * Narrows each element to float, so precision beyond float is lost; getDouble throws
     * JSONException for a non-numeric entry.
     */
    public static float[] toFloatArray(JSONArray array) throws JSONException {
        float fArr[] = new float[array.length()];
        for (int i = 0; i < fArr.length; i++) {
            fArr[i] = (float) array.getDouble(i);
        }
        return fArr;
    }

    /**
     * JSONArray has no float overload, so each value is widened to double and 0.1f is stored as
     * 0.10000000149011612.
     */
    public static JSONArray toJsonArray(float[] f) throws JSONException {
        final JSONArray json = new JSONArray();
        for (int i = 0; i < f.length; i++) {
            json.put(f[i]);
        }
        return json;
    }

    @Override
    public JSONObject toJson(JSONObject json) throws JSONException {
        super.toJson(json);
        json.put("points", toJsonArray(this.points));
        json.put("isClosed", this.isClosed);
        return json;
    }

    @Override
    public Annotation2 scaled(double dx, double dy, double scale) {
        final PolygonAnnotation polygonAnnotation = new PolygonAnnotation();
        super.copyScaledTo(polygonAnnotation, dx, dy, scale);
        polygonAnnotation.points = this.points.clone();
        // Points are stored as consecutive x, y pairs.
        int index = 0;
        while (index < polygonAnnotation.points.length) {
            polygonAnnotation.points[index] = (float) ((double) polygonAnnotation.points[index] * dx);
            int i = index + 1;
            polygonAnnotation.points[i] = (float) ((double) polygonAnnotation.points[i] * dy);
            index += 2;
        }
        polygonAnnotation.isClosed = this.isClosed;
        return polygonAnnotation;
    }

    public PolygonAnnotation(double thickness, int collectionId, boolean isClosed, float[] points) {
        super(FACTORY.getTypeName(), thickness, collectionId);
        this.isClosed = isClosed;
        this.points = ((float[]) points.clone());
    }

}
