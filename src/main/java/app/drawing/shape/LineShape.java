/*
 * Draws a cross marker from a CrossAnnotation: two diagonal strokes through an anchor point, each
 * reaching halfWidth from the anchor. computeCorners fills an eight-float buffer with both
 * segments, and draw and findNearestPoint reuse that buffer. The handle finds the nearer diagonal
 * for a query point and, when moved, shifts the anchor by the same offset.
 */
package app.drawing.shape;

import android.graphics.Canvas;

import java.util.ArrayList;

import app.annotation.Annotation2;
import app.annotation.CrossAnnotation;
import app.geometry.Line;
import app.geometry.Point2;
import core.Annotation;
import core.AnnotationHost;
import core.AnnotationFactory;

/**
 * Simple cross symbol which annotates a location
 */
public class LineShape extends Annotation {
	/**
	 * Center of the cross. Handles change it in place, so it must stay a single shared object.
	 */
	private Point2 anchor = new Point2();
	private float halfWidth;
	/**
	 * Scratch storage for two segments of four floats each (x0, y0, x1, y1), in the layout
	 * Canvas.drawLines expects.
	 */
	private float[] pointBuffer = new float[8];
	private final CrossAnnotation model;

	public static final AnnotationFactory FACTORY = new AnnotationFactory() {
		@Override
		public Annotation create(AnnotationHost ctx, Annotation2 annot) {
			return (annot instanceof CrossAnnotation) ? new LineShape((CrossAnnotation) annot) : null;
		}
	};

	public LineShape(CrossAnnotation model) {
		super(model);
		this.model = model;
		this.halfWidth = (float) model.radius;
		this.anchor = new Point2((float) model.centerX, (float) model.centerY);
	}

	/**
	 * Projects the query point onto each diagonal, writes the nearer result into pt and returns
	 * its distance.
	 */
	public static float findNearestPoint(float x, float y, float halfWidth, Point2 anchor, float[] pointBuffer, Point2 pt) {
		float[] points = computeCorners(halfWidth, anchor, pointBuffer);
		float t1 = Line.projectionParameter(x, y, points[0], points[1], points[2], points[3]);
		Point2 p1 = Point2.lerp(t1, points[0], points[1], points[2], points[3]);
		float t2 = Line.projectionParameter(x, y, points[4], points[5], points[6], points[7]);
		Point2 p2 = Point2.lerp(t2, points[4], points[5], points[6], points[7]);
		float d1 = Point2.distance(x, y, p1.x, p1.y);
		float d2 = Point2.distance(x, y, p2.x, p2.y);
		// On equal distances the second diagonal is chosen, because the comparison is strict.
		int i = (d1 < d2) ? 0 : 1;
		pt.copyFrom((i == 0) ? p1 : p2);
		return (i == 0) ? d1 : d2;
	}

	public static float[] computeCorners(float halfWidth, Point2 anchor, float[] pointBuffer) {
		// A buffer of any other length is rejected with IllegalArgumentException; null makes the
		// method allocate a new array instead.
		if (pointBuffer != null && pointBuffer.length != 8)
			throw new IllegalArgumentException();
		if (pointBuffer == null)
			pointBuffer = new float[8];
		// The offset on each axis is halfWidth·√0.5. Example: halfWidth 10 gives d ≈ 7.07, so each
		// diagonal runs about 7.07 along each axis from the anchor and is 20 long in total.
		float d = (float) (halfWidth * Math.sqrt(0.5));
		pointBuffer[0] = anchor.x - d;
		pointBuffer[1] = anchor.y - d;
		pointBuffer[2] = anchor.x + d;
		pointBuffer[3] = anchor.y + d;
		pointBuffer[4] = anchor.x + d;
		pointBuffer[5] = anchor.y - d;
		pointBuffer[6] = anchor.x - d;
		pointBuffer[7] = anchor.y + d;
		return pointBuffer;
	}

	@Override
	protected Annotation2 toAnnotation(AnnotationHost ctx) {
		return new CrossAnnotation(paint.getStrokeWidth(), paint.getColor(), this.anchor.x, this.anchor.y, halfWidth);
	}

	@Override
	public void draw(Canvas canvas) {
		// The corners are rebuilt on every draw, so anchor moves take effect without any extra
		// update step.
		float[] points = computeCorners(halfWidth, anchor, pointBuffer);
		canvas.drawLines(points, paint);
	}

	@Override
	public Point2 nearestPoint(float x, float y) {
		Point2 pt = new Point2();
		findNearestPoint(x, y, halfWidth, anchor, pointBuffer, pt);
		return pt;
	}

	@Override
	public int getColor() {
		return paint.getColor();
	}

	@Override
	public void collectHandles(float x, float y, ArrayList<ShapeHandle> handles) {
		handles.add(new LineHandle(x, y));
	}

	public class LineHandle implements ShapeHandle {
		float distance;
		private float x, y;

		public LineHandle(float x, float y) {
			Point2 point = new Point2();
			// The handle starts at the nearest point on the cross, and its distance is the one
			// used to choose among handles.
			this.distance = findNearestPoint(x, y, halfWidth, anchor, pointBuffer, point);
			this.x = point.x;
			this.y = point.y;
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
			return LineShape.this;
		}

		@Override
		public float getDistance() {
			return distance;
		}

		@Override
		public void moveBy(float offsetX, float offsetY) {
			// The anchor and the handle move by the same offset, so the handle keeps its place on
			// the cross.
			LineShape.this.anchor.x += offsetX;
			this.x += offsetX;

			LineShape.this.anchor.y += offsetY;
			this.y += offsetY;

		}

		@Override
		public boolean canMergeWith(ShapeHandle other) {
			return false;
		}

		@Override
		public void moveTo(float x, float y) {
			// Turns the absolute target into an anchor offset and records the new position, so
			// repeated calls follow the pointer.
			LineShape.this.anchor.x += (x - this.x);
			this.x = x;
			LineShape.this.anchor.y += (y - this.y);
			this.y = y;
		}
	}
}
