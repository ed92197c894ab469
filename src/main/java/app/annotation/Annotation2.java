/*
 * Base for shape annotations. It holds the type name, stroke thickness, ARGB color, owning
 * collection and two optional ids, and converts them to and from JSON. Subclass factories call
 * readBase to fill these fields before reading their own geometry. Subclass toJson calls this
 * toJson first and then adds shape fields to the same object. Subclass scaled methods call
 * copyScaledTo to carry the shared fields into the new instance.
 */
package app.annotation;

import android.graphics.Color;

import org.json.JSONException;

import org.json.JSONObject;

public abstract class Annotation2 {

    public String type;
    public double thickness;
    public int color;
    /**
     * Back-reference to the collection that holds this annotation; toJson does not write it.
     */
    public AnnotationCollection collection;
    public Long remoteId;
    public Long localId;

    public Annotation2() {
    }

    public Annotation2(String type, double thickness, int color) {
        this.type = type;
        this.thickness = thickness;
        this.color = color;


    }

    public abstract Annotation2 scaled(final double sX, final double sY, final double sScale);

    public static JSONObject colorToJson(int color) throws JSONException {
        JSONObject json = new JSONObject();
        // Each channel is written as a fraction from 0 to 1, e.g. alpha 255 becomes 1.0 and 128
        // becomes about 0.502.
        json.put("a", (double) Color.alpha(color) / 255.0);
        json.put("r", (double) Color.red(color) / 255.0);
        json.put("g", (double) Color.green(color) / 255.0);
        json.put("b", (double) Color.blue(color) / 255.0);
        return json;
    }

    public static JSONObject pointToJson(double x, double y) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("x", x);
        json.put("y", y);
        return json;
    }

    protected static Long readOptionalLong(JSONObject json, String name) throws JSONException {
        // An absent key and an explicit JSON null both give null rather than 0.
        return json.has(name) && !json.isNull(name) ? Long.valueOf(json.getLong(name)) : null;
    }

    public static void readBase(Annotation2 annotation, JSONObject json) throws JSONException {
        annotation.type = json.getString("type");
        // A missing thickness defaults to 0, while type and color are required and throw
        // JSONException if absent.
        annotation.thickness = json.optDouble("thickness", 0);
        annotation.color = parseColor(json.getJSONObject("color"));
        annotation.remoteId = readOptionalLong(json, "remote_id");
        annotation.localId = readOptionalLong(json, "local_id");
    }

    public static int parseColor(JSONObject json) throws JSONException {
        // Inverse of colorToJson. The cast truncates, so 0.502 * 255 = 128.01 becomes 128, but
        // 0.5019 gives 127.98 and becomes 127.
        return Color.argb((int) (json.getDouble("a") * 255.0), (int) (json.getDouble("r") * 255.0), (int) (json.getDouble("g") * 255.0), (int) (json.getDouble("b") * 255.0));
    }

    public JSONObject toJson(JSONObject out) throws JSONException {
        out.put("type", type);
        out.put("thickness", thickness);
        out.put("color", colorToJson(color));
        // A null id goes to put, which in org.json removes the key; readOptionalLong reads that
        // back as null.
        out.put("remote_id", remoteId);
        out.put("local_id", localId);
        return out;
    }

    public void copyScaledTo(Annotation2 target, double sX, double sY, double sZ) {
        target.type = type;
        target.color = color;
        // A negative thickness is copied unscaled, so a marker such as -1 survives resizing.
        // Otherwise thickness follows the x scale, e.g. 2.0 at sX 1.5 becomes 3.0; sY and sZ are
        // not used here.
        target.thickness = this.thickness < 0 ? thickness : thickness * sX;
        target.remoteId = this.remoteId;
        target.localId = this.localId;
    }

}
