/*
 * Builds one horizontal row of image cells from consecutive span chunks, at most one per column,
 * and lays them out side by side in equal-width columns. The constructor reads ahead through
 * contextAt without consuming chunks; the caller advances by getCellCount afterwards. The row
 * height arrives through setScale before each layout, and layout stops counting cells at the first
 * one that does not fit, which drives getVisibleCount and isVisible.
 */
package report.layout;

import report.ReportContext;
import layout.LayoutElement;
import app.layout3.ImageBlock.ImageSizeMode;
import app.text.ImageTextLayout.ImageDetailsType;
import report.chunks.ReportChunk;
import report.chunks.ReportChunk.BlockType;
import report.chunks.SpanChunk;
import report.layout.ReportContentsLayout.Stackable;

import java.util.ArrayList;
import java.util.List;

public class CellRowLayout extends LayoutElement implements Stackable {

	private float cellWidth;
	private float scale;
	
	private final List<ImageDetailsLayout> cells = new ArrayList<ImageDetailsLayout>();
	private int visibleCount;
	private final ReportContext context;
	
	/**
	 * 1 for a row of ordinary cells; raised to the layout's max scale when any cell fills its
	 * parent, so the caller can charge this row more row units.
	 */
	private final float maxScale;
	
	public CellRowLayout(ReportContext context) {
		super();
		this.context = context;
		int limit = Math.min(context.getChunks().remaining(), context.getLayout().getColumnCount());
		float bigCount = 1f;
		for (int i=0;i<limit;i++) {
			boolean isPage = context.contextAt(i).getChunks().current().getBlockType() == BlockType.block;
			// A block chunk can only open the row: met later it ends the row, and when it comes
			// first the row ends right after it.
			if (i != 0 && isPage) break;
			ReportContext c = context.contextAt(i);
			ImageDetailsLayout cell = createCell(c, cells.size() == 0);
			// A null cell means the chunk cannot share the row, so the row ends before it.
			if (cell == null) {
				break;
			}
			if (cell.isFillParent())
				bigCount = Math.max(bigCount, context.getLayout().getMaxScale());
			cells.add(cell);
			addChild(cell);
			if (isPage) {
				break;
			}
			
		}
		this.maxScale = bigCount;
	}
	
	private static ImageDetailsLayout createCell(ReportContext context, boolean isFirst) {
		ImageDetailsType type = context.getLayout().getDetailsType();
		ReportChunk chunk = context.getChunks().current();
		// Page-type chunks never go into a row, and a chunk that starts a page may only be the
		// row's first cell.
		if (chunk.getBlockType().isPage() || (!isFirst && chunk.isStartsPage())) {
			return null;
		}
		if (!(chunk instanceof SpanChunk)) return null;
		switch (type) {
		case imageLeftOfText:
			return new ImageBesideTextLayout(context);
		// Prefers the image above its text, but a landscape image is put beside the text instead,
		// with its image block sized to fit content.
		case whiteSpaceReducing:		
			ImageDetailsLayout p1 = new ImageAboveTextLayout(context);
			if (p1.isFillParent()) {
				p1 = new ImageBesideTextLayout(context);
				p1.getTextLayout().setSizeMode(ImageSizeMode.fitContent, ImageSizeMode.fitContent);				
			}
			return p1;
		case imageAboveText:
			return new ImageAboveTextLayout(context);
		case imageLeftOfTextCompressed:
			p1 = new ImageBesideTextLayout(context);
			p1.getTextLayout().setSizeMode(ImageSizeMode.fitContent, ImageSizeMode.fitContent);
			return p1;
		}
		throw new Error(String.format("cannot handle imageDetailsType '%s'", type));
	}	

	@Override
	public void layout(float width, float height) {
		int cellCount = cells.size();
		int rowCount = context.getLayout().getColumnCount();
		float spacing = context.getFormatter().getFloat("horizontal_row_cell_spacing");
		// Columns are split by the configured column count, not by the number of cells, so a short
		// row keeps the same cell width: width 500, 3 columns and spacing 10 give (500 - 20) / 3 =
		// 160.
		cellWidth = (width - (rowCount - 1) * spacing) / rowCount;
		visibleCount = 0;
		float max = 0f;
		for (int i=0;i<cellCount;i++) {
			ImageDetailsLayout l = cells.get(i);
			// The row height from setScale is the natural image size; fill-parent images get it
			// times the max scale.
			l.setNaturalWidth(scale);
			l.setFillWidth(scale * context.getLayout().getMaxScale());
			l.layout(cellWidth, height);
			// Cells after the first one that does not fit are neither laid out nor counted.
			if (!l.isVisible()) break;
			max = Math.max(max, l.getHeight());
			visibleCount++;
		}
		// Height is that of the tallest visible cell; width is all of the given width.
		setSize(width, max);
	}

	public int getCellCount() {
		return cells.size();
	}

	public float getMaxScale() {
		return maxScale;
	}
	
	@Override
	public void setScale(float scale) {
		this.scale = scale;
	}

	@Override
	public int getVisibleCount() {
		return visibleCount;
	}

	@Override
	public LayoutElement getLayout() {
		return this;
	}
	
	@Override
	public boolean isVisible() {
		return super.isVisible() && visibleCount > 0;
	}

	@Override
	public void position(float x, float y) {
		setOrigin(x, y);
		float spacing = context.getFormatter().getFloat("horizontal_row_cell_spacing");
		int count = cells.size();
		for (int i=0;i<count;i++) {
			LayoutElement l = cells.get(i);
			if (l.isVisible()) {
				// Cell i stays in column i, so a hidden cell leaves its column empty.
				l.position(x + i * (cellWidth + spacing), y);
			}
		}
	}
}
