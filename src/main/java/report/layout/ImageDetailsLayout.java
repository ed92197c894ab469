/*
 * Shared base for a cell showing one image and its details section. The constructor reads the
 * current chunk's source item, builds the image block and wraps it first in a numbered left
 * caption and then in a file-name bottom caption when the layout asks for them; topElement is the
 * outermost wrapper. Subclasses arrange topElement and the details, and the row or page sets the
 * natural and fill sizes before each layout.
 */
package report.layout;

import report.ReportContext;
import app.imageinfo.ImageInfoSection;
import layout.LayoutElement;
import app.layout3.ImageBlock;
import app.layout3.ImageBlock.ImageSizeMode;
import report.chunks.HeaderBuilder;
import model.ImageType;
import model.ReportItem2;
import report.layout.CaptionElement.CaptionLocation;

public abstract class ImageDetailsLayout extends LayoutElement {

	private float naturalWidth;
	private float fillWidth;
	private CaptionElement leftCaption;
	private ImageInfoSection detailsElement;
	private LayoutElement topElement;
	private final ImageBlock textLayout;
	private ReportContext context;
	private CaptionElement bottomCaption;

	public ImageDetailsLayout(ReportContext context) {
		super();
		this.context = context;
		// set up details section
		ReportItem2 item = context.getChunks().current().getSource();
		detailsElement = new ImageInfoSection(context, "image_details_");
		// set up text layout
		textLayout = new ImageBlock(item.image, context.getLayout().getTextStyle(), context.getLayout().getFontFamily(), item.width, item.height, item.dpi);
		if (item.type == ImageType.ImageFullPage) {
			textLayout.setRotation(context.getFormatter().getSize("image_details_full_page_image_max_font_size"));
		}
		textLayout.setAlignment(Alignment.start);
		textLayout.setSizeMode(ImageSizeMode.fillParent, ImageSizeMode.fitContent);
		topElement = textLayout;
		// Wrapping order matters: a bottom caption wraps the left caption and aligns to the image
		// through CaptionElement's innermost lookup.
		if (context.getLayout().hasMarker("image_", "(#)")) {
			leftCaption = new CaptionElement(context, HeaderBuilder.buildCaption(context), topElement);
			leftCaption.setLocation(CaptionLocation.left);
			leftCaption.setAlignment(Alignment.middle);
			topElement = leftCaption;
		}
		if(context.getLayout().hasMarker("image_", "File")) {
			bottomCaption = new CaptionElement(context, item.fileName, topElement);
			bottomCaption.setLocation(CaptionLocation.bottom);
			bottomCaption.setAlignment(Alignment.middle);
			topElement = bottomCaption;
		}
		addChild(detailsElement);
		addChild(topElement);
	}
	
	protected ReportContext getContext() {
		return context;
	}
	
	protected LayoutElement getTopElement() {
		return topElement;
	}
	
	/**
	 * Landscape images use the fill size, others the natural size.
	 */
	public float getImageSize() {
		return isFillParent() ? getFillWidth() : getNaturalWidth();
	}
	
	public ImageBlock getTextLayout() {
		return textLayout;
	}
	
	protected ImageInfoSection getDetailsElement() {
		return detailsElement;
	}
	
	public float getNaturalWidth() {
		return naturalWidth;
	}

	public float getFillWidth() {
		return fillWidth;
	}

	/**
	 * Width the details are indented by so they start under the image rather than under the left
	 * caption; zero without one.
	 */
	protected float getCaptionOffset() {
		return leftCaption != null ? leftCaption.getCaptionSize() : 0f;
	}
	
	public boolean isFillParent() {
		return textLayout.isLandscape();
	}

	public void setNaturalWidth(float naturalWidth) {
		this.naturalWidth = naturalWidth;
	}

	public void setFillWidth(float fillWidth) {
		this.fillWidth = fillWidth;
	}
}
