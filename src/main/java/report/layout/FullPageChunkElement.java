/*
 * Lays out a chunk that fills a whole page: an optional heading taken from a paragraph chunk,
 * followed by a full-page image chunk shown with its details. The constructor reads both chunks
 * and rejects anything else; layout gives the heading its height first and hands the rest to the
 * image layout, and position stacks them in the same order.
 */
package report.layout;

import report.ReportContext;
import app.layout3.ImageBlock.ImageSizeMode;
import app.layout3.TextBlock;
import report.chunks.ParagraphChunk;
import report.chunks.ReportChunk;
import report.chunks.ReportChunk.BlockType;
import model.ImageType;
import model.ReportItem2;

public class FullPageChunkElement extends ReportElement {

	private ImageDetailsLayout content;
	private TextBlock header;
	
	private final ReportContext context;
	
	public FullPageChunkElement(ReportContext context) {
		super();
		this.context = context;
		buildContent();
	}

	private void buildContent() {
		// A local copy is advanced past the heading so the image layout reads the next chunk,
		// while the field still points at the page's first chunk.
		ReportContext context = this.context;
		ReportChunk chunk = context.getChunks().current();
		if (!chunk.getBlockType().isPage()) {
			throw new IllegalArgumentException("can only display full page report chunks");
		}
		// check if there is a header
		if (chunk instanceof ParagraphChunk) {
			ParagraphChunk paragraph = (ParagraphChunk) chunk;
			header = new TextBlock(context.getCanvas(),
					               context.getFormatter().getSize("report_header_chunk_", paragraph.getLevel().toString()),
					               context.getFormatter().getStyleName(),
					               paragraph.getContent());
			header.setPadding(context.getFormatter().getFloat("report_contents_full_page_title_padding"));			
			context = context.advance(1);
			addChild(header);
		}
		// check what the image looks like
		ReportChunk chunk2 = context.getChunks().current();				
		ReportItem2 item = chunk2.getSource();
		if (item == null || item.type != ImageType.ImageFullPage) {
			throw new IllegalArgumentException("FullPageImageContents can only display images");
		}
		// create content
		if (chunk2.getBlockType() == BlockType.pageLandscape) {
			ImageBesideTextLayout tc = new ImageBesideTextLayout(context);
			tc.getTextLayout().setSizeMode(ImageSizeMode.fitContent, ImageSizeMode.fitContent);
			tc.setRuledLines(false);
			content = tc;
		} else {
			TextAboveImageLayout tc = new TextAboveImageLayout(context);					
			tc.getTextLayout().setSizeMode(ImageSizeMode.fitContent, ImageSizeMode.fitContent);
			content = tc;
		}					
		addChild(content);
	}
	
	@Override
	public void layout(float width, float height) {
		// In the beside layout this value is subtracted from the width to raise the image width,
		// so the image gets at least 75 percent: width 400 allows an image of 300.
		if (content instanceof ImageBesideTextLayout) {
			((ImageBesideTextLayout) content).setMaxImageWidth(width * 0.25f);
		}		
		float nheight = height;
		if (header != null) {
			header.layout(width, height);
			nheight -= header.getHeight() + context.getFormatter().getFloat("report_contents_full_page_title_padding");
		}
		// The height left under the heading serves as the image size for both natural and fill
		// modes.
		content.setNaturalWidth(nheight);
		content.setFillWidth(nheight);		
		content.layout(width, nheight);
		// The element always claims the full page, whatever its content uses.
		setSize(width, height);
	}

	@Override
	public int getShownCount() {
		return 0;
	}
	
	@Override 
	public int getCellCount() {
		// Counts the chunks this page consumes: the image plus the heading when present.
		return 1 + (header != null ? 1 : 0);
	}
	
	@Override
	public void position(float x, float y) {
		setOrigin(x, y);
		if (header != null) {
			header.position(x, y);
			y -= header.getHeight() + context.getFormatter().getFloat("report_contents_full_page_title_padding");			
		}
		content.position(x, y);
	}
}
