/*
 * Stacks the image, with any captions, over its details section within one cell.
 */
package report.layout;

import report.ReportContext;
import app.imageinfo.ImageInfoSection;
import layout.LayoutElement;

public class ImageAboveTextLayout extends ImageDetailsLayout {

	public ImageAboveTextLayout(ReportContext context) {
		super(context);
	}
	
	@Override
	public void layout(float width, float height) {
		LayoutElement l = getTopElement();
		ImageInfoSection info = getDetailsElement();
		// The image is sized first at the image size; details get the height left below it,
		// narrowed by the left caption's width so they line up with the image.
		l.layout(width, getImageSize());		
		float spacing = getContext().getFormatter().getFloat("vertical_intra_cell_spacing");
		info.layout(width - getCaptionOffset(), height - l.getHeight() - spacing);
		setSize(width, l.getHeight() + info.getHeight() + spacing);
		// The cell hides itself when its total height does not fit the given height.
		setVisible(getHeight() <= height);
	}

	@Override
	public void position(float x, float y) {
		setOrigin(x, y);
		getTopElement().position(x, y);
		getDetailsElement().position(x + getCaptionOffset(),
     				             y - getTopElement().getLayoutHeight() - getContext().getFormatter().getFloat("vertical_intra_cell_spacing"));		
	}
}
