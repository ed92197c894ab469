/*
 * Stacks the image, with any captions, over its details within one cell, but sizes the details
 * first so the image gets whatever height remains.
 */
package report.layout;

import report.ReportContext;
import app.imageinfo.ImageInfoSection;
import layout.LayoutElement;
import document.StyleSheet;

public class TextAboveImageLayout extends ImageDetailsLayout {

	public TextAboveImageLayout(ReportContext context) {
		super(context);
	}
	
	@Override
	public void layout(float width, float height) {
		StyleSheet f = getContext().getFormatter();
		float spacing = f.getFloat("vertical_intra_cell_spacing");
		ImageInfoSection info = getDetailsElement();
		// Details are narrowed by the left caption's width so they line up with the image.
		info.layout(width - getCaptionOffset(), height);
		LayoutElement l = getTopElement();
		l.layout(width, height - spacing - info.getHeight());		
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
