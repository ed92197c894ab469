/*
 * Holds a tick mark with a position and a size, built from JSON by FACTORY, written back by toJson
 * and resized by scaled. The position lives under the JSON key "e1" as an x, y object and size
 * sits beside it; both keys are required when reading.
 */
package app.annotation;

import com.meltalor.annotations.data.MissingJSONFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class TickAnnotation extends Annotation2 {
    public static final AnnotationFactory FACTORY = new AnnotationFactory() {
        @Override
        public Annotation2 create(JSONObject json) throws MissingJSONFactory, JSONException {
            final TickAnnotation tick = new TickAnnotation();
            Annotation2.readBase(tick, json);
            final JSONObject position = json.getJSONObject("e1");
            tick.positionX = position.getDouble("x");
            tick.positionY = position.getDouble("y");
            tick.size = json.getDouble("size");
            return tick;
        }

        @Override
        public String getTypeName() {
            return "TickAnnotation";
        }
    };

    public double positionX;
    public double positionY;
    public double size;

    public TickAnnotation() {
        type = FACTORY.getTypeName();
    }

    @Override
    public JSONObject toJson(JSONObject json) throws JSONException {
        super.toJson(json);
        json.put("e1", pointToJson(positionX, positionY));
        json.put("size", this.size);
        return json;
    }

    @Override
    public Annotation2 scaled(double dx, double dy, double scale) {
        final TickAnnotation tickAnnotation = new TickAnnotation();
        super.copyScaledTo(tickAnnotation, dx, dy, scale);
        tickAnnotation.positionX = positionX * dx;
        tickAnnotation.positionY = positionY * dy;
        tickAnnotation.size = size * scale;
        return tickAnnotation;
    }

    /**
     * Forwards thickness and collection id to the base and sets the tick fields with no checks.
     */
    public TickAnnotation(double thickness, int collectionId, double positionX, double positionY, double size) {
        super(FACTORY.getTypeName(), thickness, collectionId);
        this.positionX = positionX;
        this.positionY = positionY;
        this.size = size;
    }
}
