/*
 * Line annotation with two endpoints and an optional arrowhead at each end. In JSON, the endpoints
 * are stored as the point objects e0 and e1, followed by two boolean arrow flags. Both reading and
 * writing handle these after the shared base fields. scaled copies the base fields, scales each
 * endpoint by the per-axis factors and keeps both arrow flags.
 */
package app.annotation;

import com.meltalor.annotations.data.MissingJSONFactory;

import org.json.JSONException;

import org.json.JSONObject;

public class LineAnnotation extends Annotation2 {

	public static final AnnotationFactory FACTORY = new AnnotationFactory() {
		@Override
		public String getTypeName() {
			return "LineAnnotation";
		}

		@Override
		public Annotation2 create(JSONObject json) throws MissingJSONFactory,
														  JSONException {
			LineAnnotation result = new LineAnnotation();
			Annotation2.readBase(result, json);
			// e0 is the start point and e1 the end point. Both points and both arrow flags are
			// required, or JSONException is thrown.
			JSONObject e = json.getJSONObject("e0");
			result.startX = e.getDouble("x");
			result.startY = e.getDouble("y");
			e = json.getJSONObject("e1");
			result.endX = e.getDouble("x");
			result.endY = e.getDouble("y");
			result.showStartArrow = json.getBoolean("showStartArrow");
			result.showEndArrow = json.getBoolean("showEndArrow");
			return result;
		}
	};
	public double startX;
	public double startY;
	public double endX;
	public double endY;
	public boolean showStartArrow;
	public boolean showEndArrow;

	public LineAnnotation(double thickness, int color, double startX,
						  double startY, double endX, double endY,
						  boolean showStartArrow, boolean showEndArrow) {
		super(FACTORY.getTypeName(), thickness, color);
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		this.showStartArrow = showStartArrow;
		this.showEndArrow = showEndArrow;
	}

	public LineAnnotation() {
		type = FACTORY.getTypeName();
	}

	@Override
	public JSONObject toJson(JSONObject out) throws JSONException {
		super.toJson(out);
		out.put("e0", pointToJson(startX, startY));
		out.put("e1", pointToJson(endX, endY));
		out.put("showStartArrow", showStartArrow);
		out.put("showEndArrow", showEndArrow);
		return out;
	}

	@Override
	public Annotation2 scaled(double sX, double sY, double sScale) {
		LineAnnotation newAnnotation = new LineAnnotation();
		super.copyScaledTo(newAnnotation, sX, sY, sScale);
		// Only sX and sY are used, so each axis scales on its own, e.g. sX 2, sY 0.5 maps (10,
		// 40)-(30, 80) to (20, 20)-(60, 40).
		newAnnotation.startX = startX * sX;
		newAnnotation.startY = startY * sY;
		newAnnotation.endX = endX * sX;
		newAnnotation.endY = endY * sY;
		newAnnotation.showStartArrow = showStartArrow;
		newAnnotation.showEndArrow = showEndArrow;
		return newAnnotation;
	}
}
