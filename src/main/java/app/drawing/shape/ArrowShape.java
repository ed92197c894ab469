/*
 * Draws an editable straight arrow from a LineAnnotation: a connector line between two endpoints,
 * with an optional filled head at each end, and writes it back through toAnnotation. The endpoint
 * fields are the shared state. updateHandles derives both head paths and whether the connector is
 * shown from those fields, so it must run after every endpoint change; the handle classes do this
 * in moveBy and moveTo. collectHandles offers two end handles and one center handle for a query
 * point, each with its distance. An end handle moves one endpoint, and the center handle moves
 * both.
 */
package app.drawing.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

import app.annotation.Annotation2;
import app.annotation.LineAnnotation;
import app.geometry.Line;
import app.geometry.Point2;
import core.Annotation;
import core.AnnotationHost;
import core.AnnotationFactory;

/**
 * Line with optional arrow heads at either end.
 */
public class ArrowShape extends Annotation {
	private final LineAnnotation model;
	/**
	 * Current endpoint coordinates in float. The handles edit them, and draw and toAnnotation read
	 * them.
	 */
	private float startX, startY, endX, endY;
	private boolean startArrow = true, endArrow = false, visible = true;
	private boolean showConnector;
	/**
	 * Derived by updateHandles; each holds the point where the connector meets that end, plus the
	 * head path.
	 */
	private ArrowHead startHandle, endHandle;

	/**
	 * Builds an ArrowShape only for a LineAnnotation and returns null for any other annotation
	 * type.
	 */
	public static final AnnotationFactory FACTORY = new AnnotationFactory() {
		@Override
		public Annotation create(AnnotationHost context, Annotation2 annot) {
			return (annot instanceof LineAnnotation) ? new ArrowShape((LineAnnotation) annot) : null;
		}
	};

	/**
	 * Allocates a new {@link ArrowShape} using the specified model.
	 *
	 * @param model
	 * 		annotation representation
	 */
	public ArrowShape(LineAnnotation model) {
		super(model);
		this.model = model;
		this.startX = (float) this.model.startX;
		this.startY = (float) this.model.startY;
		this.endX = (float) this.model.endX;
		this.endY = (float) this.model.endY;
		this.startArrow = this.model.showEndArrow;
		this.endArrow = this.model.showStartArrow;
		updateHandles();
	}

	/**
	 * Builds a head whose tip is at (ex, ey) and which points away from (sx, sy). Example: stroke
	 * width 2, tip (10,0), from (0,0) gives length 10, base center (4,0) and offset (0,-3), so the
	 * path runs (4,-3) to (10,0) to (4,3).
	 */
	private static ArrowHead createArrowHead(float strokeWidth, float ex, float ey, float sx, float sy) {
		float dx = ex - sx;
		float dy = ey - sy;
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		// The base center lies 3 stroke widths back from the tip along the line, which matches
		// sizeFor.
		float hx = ex - 3f * strokeWidth * dx / length;
		float hy = ey - 3f * strokeWidth * dy / length;
		// The unit direction turned a quarter turn and scaled to 1.5 stroke widths gives the
		// half-width of the base.
		float px = 1.5f * strokeWidth * dy / length;
		float py = -1.5f * strokeWidth * dx / length;
		Path path = new Path();
		path.moveTo(hx + px, hy + py);
		path.lineTo(ex, ey);
		path.lineTo(hx - px, hy - py);
		// The base center, not the tip, is stored, so the connector stops at the head's base
		// instead of running through it.
		return new ArrowHead(hx, hy, path);
	}

	private void updateHandles() {
		// The connector is drawn only when the line is longer than 3 stroke widths.
		this.showConnector = paint.getStrokeWidth() * 3 < getLength();
		this.startHandle = (startArrow)
				? createArrowHead(paint.getStrokeWidth(), startX, startY, endX, endY)
				: new ArrowHead(startX, startY, new Path());
		this.endHandle = (endArrow)
				? createArrowHead(paint.getStrokeWidth(), endX, endY, startX, startY)
				: new ArrowHead(endX, endY, new Path());
	}

	private float getLength() {
		float dx = startX - endX;
		float dy = startY - endY;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	public static float hitTolerance(float strokeWidth) {
		return 2f * strokeWidth * 3f;
	}

	/**
	 * Length of an arrow head drawn with the given stroke width: its base lies 3 stroke widths
	 * back from the tip (see createArrowHead).
	 */
	public static float sizeFor(float strokeWidth) {
		return 3f * strokeWidth;
	}

	@Override
	protected Annotation2 toAnnotation(AnnotationHost ctx) {
		return new LineAnnotation(paint.getStrokeWidth(), paint.getColor(),
								  this.startX, this.startY, this.endX, this.endY, endArrow, startArrow);
	}

	@Override
	public boolean hitTest(float x, float y) {
		float limit = paint.getStrokeWidth() * 3f;
		return Point2.distance(x, y, this.startX, this.startY) > limit && Point2.distance(x, y, this.endX, this.endY) > limit;
	}

	@Override
	public void draw(Canvas canvas) {
		if (!visible)
			return;
		// Heads are filled so their open three-point paths close into triangles; the style is then
		// switched to STROKE for the connector on the same paint.
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(startHandle.path, paint);
		canvas.drawPath(endHandle.path, paint);
		if (this.showConnector) {
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawLine(startHandle.x, startHandle.y, endHandle.x, endHandle.y, paint);
		}
	}

	@Override
	public Point2 nearestPoint(float x, float y) {
		return Line.closestPoint(x, y, this.startX, this.startY, this.endX, this.endY);
	}

	@Override
	public int getColor() {
		return paint.getColor();
	}

	@Override
	public void collectHandles(float x, float y, ArrayList<ShapeHandle> handles) {
		// All three handles are always added; each stores its own distance to (x, y) for the
		// caller to compare.
		handles.add(new ArrowEndHandle(true, x, y));
		handles.add(new ArrowEndHandle(false, x, y));
		handles.add(new ArrowCenterHandle(x, y));
	}

	private static class ArrowHead {
		float x, y;
		Path path;

		public ArrowHead(float x, float y, Path path) {
			this.x = x;
			this.y = y;
			this.path = path;
		}
	}

	public class ArrowEndHandle implements ShapeHandle {
		/**
		 * Distance from the query point to the middle of this end's head, or to the endpoint when
		 * that end has no head.
		 */
		float distance;
		boolean isStart;

		public ArrowEndHandle(boolean start, float x, float y) {
			isStart = start;
			if (start) {
				// The midpoint between the endpoint and the head's base is about the center of the
				// drawn head.
				float midX = 0.5f * (ArrowShape.this.startX + ArrowShape.this.startHandle.x);
				float midY = 0.5f * (ArrowShape.this.startY + ArrowShape.this.startHandle.y);
				this.distance = Point2.distance(midX, midY, x, y);
			} else {
				float midX = 0.5f * (ArrowShape.this.endX + ArrowShape.this.endHandle.x);
				float midY = 0.5f * (ArrowShape.this.endY + ArrowShape.this.endHandle.y);
				this.distance = Point2.distance(midX, midY, x, y);
			}
		}

		@Override
		public boolean isEndpoint() {
			return true;
		}

		@Override
		public boolean isArrow() {
			return true;
		}

		@Override
		public Annotation getShape() {
			return ArrowShape.this;
		}

		@Override
		public float getDistance() {
			return distance;
		}

		@Override
		public void moveBy(float offsetX, float offsetY) {
			if (isStart) {
				ArrowShape.this.startX += offsetX;
				ArrowShape.this.startY += offsetY;
			} else {
				ArrowShape.this.endX += offsetX;
				ArrowShape.this.endY += offsetY;
			}
			// Recomputes the heads so they follow the moved endpoint.
			updateHandles();
		}

		@Override
		public boolean canMergeWith(ShapeHandle other) {
			return false;
		}

		@Override
		public float getX() {
			return (isStart) ? ArrowShape.this.startX : ArrowShape.this.endX;
		}

		@Override
		public float getY() {
			return (isStart) ? ArrowShape.this.startY : ArrowShape.this.endY;
		}

		@Override
		public void moveTo(float x, float y) {
			if (isStart) {
				ArrowShape.this.startX = x;
				ArrowShape.this.startY = y;
			} else {
				ArrowShape.this.endX = x;
				ArrowShape.this.endY = y;
			}
			updateHandles();
		}
	}

	/**
	 * Handle on the middle part of the line, used to move the whole arrow.
	 */
	public class ArrowCenterHandle implements ShapeHandle {
		float distance;
		private float x, y;

		public ArrowCenterHandle(float x, float y) {
			float dx = ArrowShape.this.endX - ArrowShape.this.startX;
			float dy = ArrowShape.this.endY - ArrowShape.this.startY;
			float length = (float) Math.sqrt(dx * dx + dy * dy);
			float unitX = dx / length;
			float unitY = dy / length;
			// Padding is a quarter of the length on each side, so only the middle half counts.
			// Example: (0,0) to (100,0) gives the segment from 25 to 75.
			float padding = 0.5f * length * 0.5f;
			float sx = ArrowShape.this.startX + unitX * padding;
			float sy = ArrowShape.this.startY + unitY * padding;
			float ex = ArrowShape.this.endX - unitX * padding;
			float ey = ArrowShape.this.endY - unitY * padding;
			this.distance = Line.distanceToSegment(x, y, sx, sy, ex, ey);
			float projection = Line.projectionParameter(x, y, sx, sy, ex, ey);
			// The handle sits at the query point's projection onto that middle segment, and that
			// position is what moveTo measures from.
			this.x = sx + (ex - sx) * projection;
			this.y = sy + (ey - sy) * projection;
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
			return ArrowShape.this;
		}

		@Override
		public float getDistance() {
			return distance;
		}

		@Override
		public void moveBy(float offsetX, float offsetY) {
			ArrowShape.this.startX += offsetX;
			ArrowShape.this.startY += offsetY;
			ArrowShape.this.endX += offsetX;
			ArrowShape.this.endY += offsetY;
			// The handle's own position moves with the line, so a later moveTo computes its offset
			// from the new place.
			this.x += offsetX;
			this.y += offsetY;
			updateHandles();
		}

		@Override
		public boolean canMergeWith(ShapeHandle other) {
			return false;
		}

		@Override
		public void moveTo(float x, float y) {
			// Turns an absolute target into an offset from the handle's tracked position, which
			// translates both endpoints equally.
			moveBy(x - this.x, y - this.y);
		}
	}
}
