/*
 * Wraps a content element with a caption text block placed either to its left or below it. layout
 * picks a sizing routine by location and position picks the matching placement routine, so
 * setLocation must be called before layout. Captions can be nested, for example a bottom caption
 * wrapping a left caption; alignment is then worked out against the innermost non-caption content
 * rather than the wrapper. All spacing comes from the caption_element_style_ entries of the
 * stylesheet.
 */
package report.layout;

import report.ReportContext;
import layout.LayoutElement;
import app.layout3.TextBlock;
import document.StyleSheet;

public class CaptionElement extends LayoutElement {

	public enum CaptionLocation {left, bottom}
	
	private final ReportContext context;
	private String caption;
	private LayoutElement content;
	private final TextBlock captionText;
	
	/**
	 * Lower bound on the space reserved for the caption; it is compared with the caption's own
	 * width (plus spacing) and the larger one is used.
	 */
	private float minGap;
	
	private CaptionLocation location = CaptionLocation.bottom;
	
	public CaptionElement(ReportContext context, String caption, LayoutElement content) {
		super();
		this.context = context;
		this.caption = caption;
		this.content = content;
		captionText = new TextBlock(context.getCanvas(),
				            		context.getFormatter().getSize("caption_element_style_"),
				            		context.getFormatter().getStyleName("caption_element_style_"),
				            		caption);
		addChild(content);
		addChild(captionText);
	}
	
	/**
	 * Follows content through any chain of nested CaptionElements and returns the first element
	 * that is not a caption, so alignment lines up with the image itself and not with an outer
	 * caption.
	 */
	private LayoutElement getInnermostContent() {
		LayoutElement result = content;
		return result instanceof CaptionElement ? ((CaptionElement) result).getInnermostContent() : result;
	}	
	
	@SuppressWarnings("incomplete-switch")
	private void positionBottomCaption(float tx, float ty) {
		StyleSheet f = context.getFormatter();
		float spacing = f.getFloat("caption_element_style_spacing");
		// Content is placed first because the caption's x is read from the innermost content's
		// position.
		content.position(tx, ty);
		LayoutElement ic = getInnermostContent();
		float cx = ic.getX();
		// For middle, the caption is centred under the innermost content and kept from starting
		// left of tx: content at x 10, width 100 and a caption 40 wide give 10 + 0.5 * 60 = 40.
		// End aligns right edges; start keeps the content's x but pulls the caption left so it
		// does not pass this element's right edge.
		switch (getAlignment()) {
			case start:
				cx =  Math.min(cx, tx + getWidth() - captionText.getWidth());
				break;
			case middle:
				cx =  Math.max(tx, cx + 0.5f * (ic.getContentWidth() - captionText.getWidth()));
				break;			
			case end:
				cx =  Math.max(tx, cx + ic.getContentWidth() - captionText.getWidth());
				break;						
		}
		// y decreases downward here, so the caption sits spacing below the content's bottom.
		captionText.position(cx, ty - content.getHeight() - spacing);
	}

	@SuppressWarnings("incomplete-switch")
	private void positionLeftCaption(float tx, float ty) {
		StyleSheet f = context.getFormatter();
		float spacing = f.getFloat("caption_element_style_spacing");
		float cy = ty;
		LayoutElement ic = getInnermostContent();
		// Start alignment leaves the caption at the top. Middle centres it against the innermost
		// content, for example content 100 high and a caption 20 high give ty - 40; both handled
		// cases are clamped so the caption never rises above ty.
		switch (getVerticalAlignment()) {
			case middle:
				cy =  Math.min(ty, cy - ic.getHeight() * 0.5f + captionText.getHeight() * 0.5f);
				break;			
			case end:
				cy =  Math.min(ty, cy - ic.getHeight() + captionText.getHeight());
				break;						
		}		
		// Content is moved right by the caption's width (or minGap if larger) plus spacing, and
		// must be placed before the caption, whose x is measured back from the innermost content's
		// left edge.
		content.position(tx + spacing + Math.max(minGap, captionText.getWidth()), ty);
		captionText.position(ic.getX() - spacing - captionText.getWidth(), cy);
	}

	private void sizeLeftCaption(float width, float height) {
		float spacing = context.getFormatter().getFloat("caption_element_style_spacing");
		// The caption is first laid out at the full width to learn its natural width; the content
		// gets what is left.
		captionText.layout(width, height);
		content.layout(width - Math.max(minGap, captionText.getWidth() + spacing), height);
		setSize(captionText.getWidth() + spacing + content.getWidth(),
				Math.max(content.getHeight(), captionText.getHeight()));		
	}
	
	private void sizeBottomCaption(float width, float height) {
		float spacing = context.getFormatter().getFloat("caption_element_style_spacing");
		// Two passes: the first estimates the caption height at full width so content can be
		// sized, then the caption is rewrapped to the innermost content's width so it sits under
		// the image, and content is sized again with the new caption height.
		captionText.layout(width, height);
		content.layout(width, height - Math.max(minGap, captionText.getHeight() + spacing));
		LayoutElement ic = getInnermostContent();
		captionText.layout(ic.getContentWidth(), height);
		content.layout(width, height - Math.max(minGap, captionText.getHeight() + spacing));
		setSize(Math.max(captionText.getWidth(), content.getWidth()),
				content.getHeight() + spacing + captionText.getHeight());
	}	
	
	@Override
	public void layout(float width, float height) {
		if (isLeftCaption()) {
			sizeLeftCaption(width, height);
		} else {
			sizeBottomCaption(width, height);
		}
	}
	
	/**
	 * Horizontal space the caption takes beside the content, used by other blocks to indent; for a
	 * bottom caption only its width counts.
	 */
	public float getCaptionSize() {
		StyleSheet f = context.getFormatter();
		return captionText.getWidth() + (isLeftCaption() ? f.getFloat("caption_element_style_spacing") : 0);
	}
	
	public boolean isLeftCaption() {
		switch (location) {
			case bottom: return false;
			case left: return true;
		}
		throw new Error(String.format("unknow caption location '%s'", location));
	}

	public void setLocation(CaptionLocation location) {
		this.location = location;
	}

	
	@Override
	public void position(float x, float y) {
		switch (location) {
			case bottom:
				positionBottomCaption(x, y);
				break;
			case left:
				positionLeftCaption(x, y);
				break;
		}
	}
}
