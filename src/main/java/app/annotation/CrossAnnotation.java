/*
 * Cross marker with the same center-and-radius fields and JSON keys as the circle; only its type
 * name differs. Parsing goes through FACTORY after the shared base fields are read. scaled copies
 * the base fields, then scales the center on each axis and the radius by the uniform factor.
 */
package app.annotation;

import com.meltalor.annotations.data.MissingJSONFactory;

import org.json.JSONException;

import org.json.JSONObject;

public class CrossAnnotation extends Annotation2 {

	public static final AnnotationFactory FACTORY = new AnnotationFactory() {
		@Override
		public String getTypeName() {
			return "CrossAnnotation";
		}

		@Override
		public Annotation2 create(JSONObject json) throws MissingJSONFactory,
														  JSONException {
			CrossAnnotation result = new CrossAnnotation();
			Annotation2.readBase(result, json);
			// A missing radius or center throws JSONException, so create fails rather than using
			// defaults.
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

	public CrossAnnotation(double thickness, int color, double centerX,
						   double centerY, double radius) {
		super(FACTORY.getTypeName(), thickness, color);
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = radius;
	}

	public CrossAnnotation() {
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
		CrossAnnotation newAnnotation = new CrossAnnotation();
		super.copyScaledTo(newAnnotation, sX, sY, sScale);
		newAnnotation.centerX = centerX * sX;
		newAnnotation.centerY = centerY * sY;
		// e.g. sX 0.5, sY 0.25, sScale 0.5: center (40, 80) becomes (20, 20) and radius 8 becomes
		// 4.
		newAnnotation.radius = radius * sScale;
		return newAnnotation;
	}
}
