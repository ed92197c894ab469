/*
 * Draws an outlined circle from a CircleAnnotation's center, radius, color and thickness, and
 * writes those values back through toAnnotation. The one handle sits at the result of
 * Circle.pointAlongDirection for the query point and records how far that point is from the
 * circle's edge. Moving the handle translates the center by the same offset and leaves the radius
 * unchanged.
 */
package app.drawing.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import app.annotation.Annotation2;
import app.annotation.CircleAnnotation;
import app.geometry.Circle;
import app.geometry.Point2;
import core.Annotation;
import core.AnnotationHost;
import core.AnnotationFactory;

public class CircleStrokeShape extends Annotation {

	/**
	 * Builds a CircleStrokeShape only for a CircleAnnotation and returns null otherwise.
	 */
	public static final AnnotationFactory FACTORY = new AnnotationFactory() {
		@Override
		public Annotation create(AnnotationHost context, Annotation2 annot) {
			return (annot instanceof CircleAnnotation) ? new CircleStrokeShape((CircleAnnotation) annot) : null;
		}
	};

	private float centerX, centerY, radius;
	private final CircleAnnotation model;
	private Paint paint = new Paint();

	/**
	 * Allocates a new {@link CircleStrokeShape} using the specified model.
	 *
	 * @param model
	 * 		annotation representation
	 */
	public CircleStrokeShape(CircleAnnotation model) {
		super(model);
		this.model = model;
		this.centerX = (float) model.centerX;
		this.centerY = (float) model.centerY;
		this.radius = (float) model.radius;
		// Outline-only style with round joins and caps, with width taken from the model's
		// thickness.
		this.paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(model.color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth((float) model.thickness);
	}

	@Override
	protected Annotation2 toAnnotation(AnnotationHost ctx) {
		return new CircleAnnotation(paint.getStrokeWidth(), paint.getColor(), centerX, centerY, radius);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawCircle(centerX, centerY, radius, paint);
	}

	@Override
	public Point2 nearestPoint(float x, float y) {
		return Circle.pointAlongDirection(x, y, centerX, centerY, radius);
	}

	@Override
	public int getColor() {
		return paint.getColor();
	}

	@Override
	public void collectHandles(float x, float y, ArrayList<ShapeHandle> handles) {
		handles.add(new CircleHandle(x, y));
	}

	public class CircleHandle implements ShapeHandle {
		float distanceToEdge;
		private float x, y;

		public CircleHandle(float x, float y) {
			// The center and radius are read once, so the stored distance and position reflect the
			// circle as it was when the handle was made.
			float cx = CircleStrokeShape.this.centerX, cy = centerY, r = radius;
			Point2 p = Circle.pointAlongDirection(x, y, cx, cy, r);
			this.x = p.x;
			this.y = p.y;
			// Distance to the edge, not to the center. Example: center (0,0), radius 10 and query
			// (0,15) give |15 - 10| = 5.
			this.distanceToEdge = Math.abs(Point2.distance(cx, cy, x, y) - r);
		}

		@Override
		public float getX() {
			return x;
		}

		@Override
		public float getY() {
			return y;
		}

		@Override
		public boolean isEndpoint() {
			return false;
		}

		@Override
		public boolean isArrow() {
			return false;
		}

		@Override
		public Annotation getShape() {
			return CircleStrokeShape.this;
		}

		@Override
		public float getDistance() {
			return distanceToEdge;
		}

		@Override
		public void moveBy(float offsetX, float offsetY) {
			// The center and the handle shift together, keeping the handle at the same place
			// relative to the circle.
			CircleStrokeShape.this.centerX += offsetX;
			this.x += offsetX;
			CircleStrokeShape.this.centerY += offsetY;
			this.y += offsetY;
		}

		@Override
		public boolean canMergeWith(ShapeHandle other) {
			return false;
		}

		@Override
		public void moveTo(float x, float y) {
			// Moves the center by the handle's displacement, then records the new handle position
			// for the next call.
			CircleStrokeShape.this.centerX += (x - this.x);
			this.x = x;
			CircleStrokeShape.this.centerY += (y - this.y);
			this.y = y;
		}

	}
}
