/*
 * Places the image, with any captions, on the left and its details to the right within one cell.
 * When ruled lines are on and the layout has the Ruled lines marker, draw also writes a Comments
 * label under the details and fills the space down to the cell's bottom with ruled lines.
 */
package report.layout;

import rendering.Canvas2;
import report.ReportContext;
import app.imageinfo.ImageInfoSection;
import layout.LayoutElement;
import app.layout3.ImageBlock;
import document.StyleSheet;

public class ImageBesideTextLayout extends ImageDetailsLayout {
	
	private boolean ruledLines = true;
	private float maxImageWidth = -1f;
	
	public ImageBesideTextLayout(ReportContext context) {
		super(context);
		ImageBlock tl = getTextLayout();
		tl.setAlignments(Alignment.end, Alignment.start);		
	}

	private void drawComments(Canvas2 canvas) {
		StyleSheet f = getContext().getFormatter();
		float lineHeight = f.getFloat("horizontal_cell_comment_line_height");
		float bottom = getDetailsElement().getBottom();
		float left = getDetailsElement().getLeft();
		float right = getRight();
		float bottomY = getBottom();
		// Lines run downward from the details' bottom one line height apart; if even the first
		// would fall below the cell, nothing is drawn.
		float current = bottom - lineHeight;
		if (current < bottomY) {
			return;
		}
		String font = f.getStyleName("image_details_");
		float size = f.getSize("image_details_");
		String comments = getContext().getLayout().getLabel("Comments") + "  ";
		
		String comments2 = getContext().getCanvas().wrapText(comments);
		
		canvas.beginText()
			  .setFont(font, size)
			  .moveTo(left, current)
			  .showText(comments2)
			  .endText();
		float width = getContext().getCanvas().measureText(comments2, size);
		// The first line starts after the label text; each further line spans the full details
		// width until the cell bottom is reached.
		canvas.drawLine(left + width, current, right, current, Canvas2.RULED);
		current -= lineHeight;
		while (current > bottomY) {
			canvas.drawLine(left,current, right, current, Canvas2.RULED);
			current -= lineHeight;
		}
	}
	
	@Override
	public void layout(float width, float height) {
		StyleSheet f = getContext().getFormatter();
		// The image gets a configured share of the width; when maxImageWidth is set, the image is
		// widened to width minus that value if this is larger.
		float imageWidth = width * f.getFloat("horizontal_cell_image_ratio");
		if (maxImageWidth > 0 && width - maxImageWidth > imageWidth) {
			imageWidth = width - maxImageWidth;
		}
		LayoutElement l = getTopElement();
		ImageInfoSection info = getDetailsElement();
		l.layout(imageWidth, getImageSize());
		// Details take the width left after the image's actual width and the spacing.
		info.layout(width - l.getWidth() - f.getFloat("intra_cell_spacing"), height);
		setSize(width, Math.max(info.getHeight(), l.getHeight()));
		// A tolerance of one unit keeps visible a cell that exceeds the height only by rounding.
		setVisible(getHeight() <= height || Math.abs(getHeight() - height) < 1f);
	}

	public void setMaxImageWidth(float maxImageWidth) {
		this.maxImageWidth = maxImageWidth;
	}
	
	public void setRuledLines(boolean ruledLines) {
		this.ruledLines = ruledLines;
	}
	
	@Override
	public void draw(Canvas2 canvas) {
		super.draw(canvas);
		if (ruledLines) {
			if (getContext().getLayout().hasMarker("image_","Ruled lines")) {
				drawComments(canvas);	
			}
		}
	}
	
	@Override
	public void position(float x, float y) {
		setOrigin(x, y);
		getTopElement().position(x, y);
		getDetailsElement().position(x + getTopElement().getWidth() + getContext().getFormatter().getFloat("intra_cell_spacing"), y);
	}
}
