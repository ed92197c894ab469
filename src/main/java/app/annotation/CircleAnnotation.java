/*
 * Circle annotation described by a center and a radius. After the shared base fields, these are
 * stored in JSON as a center point object and a radius number. FACTORY is listed in
 * AnnotationCollection.FACTORIES as the parser, and both constructors take their type name from
 * it.
 */
package app.annotation;

import com.meltalor.annotations.data.MissingJSONFactory;

import org.json.JSONException;

import org.json.JSONObject;

public class CircleAnnotation extends Annotation2 {

	public static final AnnotationFactory FACTORY = new AnnotationFactory() {
		@Override
		public String getTypeName() {
			return "CircleAnnotation";
		}

		@Override
		public Annotation2 create(JSONObject json) throws MissingJSONFactory,
														  JSONException {
			CircleAnnotation result = new CircleAnnotation();
			Annotation2.readBase(result, json);
			// radius and center are required; a missing one throws JSONException.
			result.radius = json.getDouble("radius");
			JSONObject center = json.getJSONObject("center");
			result.centerX = center.getDouble("x");
			result.centerY = center.getDouble("y");
			return result;
		}
	};
	public double centerX;
	public double centerY;
	public double radius;

	public CircleAnnotation(double thickness, int color, double centerX,
							double centerY, double radius) {
		super(FACTORY.getTypeName(), thickness, color);
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = radius;
	}

	public CircleAnnotation() {
		type = FACTORY.getTypeName();
	}

	@Override
	public JSONObject toJson(JSONObject out) throws JSONException {
		super.toJson(out);
		out.put("center", pointToJson(centerX, centerY));
		out.put("radius", radius);
		return out;
	}

	@Override
	public Annotation2 scaled(double sX, double sY, double sScale) {
		CircleAnnotation newAnnotation = new CircleAnnotation();
		super.copyScaledTo(newAnnotation, sX, sY, sScale);
		newAnnotation.centerX = centerX * sX;
		newAnnotation.centerY = centerY * sY;
		// The radius uses the uniform factor, so the shape stays a circle when the x and y scales
		// differ. e.g. sX 2, sY 1, sScale 2 moves center (10, 10) to (20, 10) and radius 5 to 10.
		newAnnotation.radius = radius * sScale;
		return newAnnotation;
	}


}
