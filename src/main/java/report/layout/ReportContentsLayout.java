/*
 * Builds and lays out the contents of one report page from the chunk stream. buildRows walks
 * chunks from the context: span chunks become rows of image cells, while headings, key-value
 * tables, rules, inline and background images go into element groups, with adjacent text blocks
 * sharing one group. layout picks a row height from the configured row count, lays rows out top to
 * bottom until one no longer fits, then may redo the pass to give text groups more room and once
 * more to spread leftover height over image rows. The counts it leaves tell the caller how many
 * chunks this page used.
 */
package report.layout;

import report.ReportContext;
import layout.LayoutElement;
import layout.PageBudget;
import app.layout3.BlockSequence;
import app.layout3.BlockSequence.BlockSequenceIterator;
import app.layout3.EmptyBlock;
import app.layout3.FixedBlock;
import app.layout3.ImageBlock.ImageSizeMode;
import app.layout3.ScaledBlock;
import app.layout3.SpacerBlock;
import app.layout3.TextBlock;
import app.layout3.TextBlock.TextLineIterator;
import app.text.ImageTextLayout;
import app.text.ImageTextLayout.ImageDetailsType;
import report.chunks.BackgroundImageChunk;
import report.chunks.ImageChunk;
import report.chunks.KeyValueChunk;
import report.chunks.ParagraphChunk;
import report.chunks.ReportChunk;
import report.chunks.RuleChunk;
import report.chunks.SpanChunk;

import java.util.ArrayList;
import java.util.List;

public class ReportContentsLayout extends ReportElement {

	/**
	 * A row in the page stack: either a row of image cells or a group of other elements. setScale
	 * passes the row height used as image size before layout.
	 */
	interface Stackable {

		public void setScale(float scale);
		
		public int getVisibleCount();
		
		public LayoutElement getLayout();
		
	}
	
	private final List<Stackable> rows = new ArrayList<Stackable>();
	/**
	 * Items in rows that fitted completely.
	 */
	private int fullyShownCount;
	/**
	 * Like fullyShownCount, but also counting the visible cells of the first row that did not fit.
	 */
	private int shownCount;
	private boolean needsRebalance = false;
	private int rowCount;
	private final PageBudget pageState;
	/**
	 * Holds the sum of the image rows' max scales from buildRows, the number of row units that
	 * share leftover height.
	 */
	private float remainingSpace;
	
	private final ReportContext context; 
	
	public ReportContentsLayout(ReportContext context, PageBudget pageState) {
		super();
		this.context = context;
		this.pageState = pageState;
		buildRows();
	}

	private void addToGroup(LayoutElement e) {
		// Text blocks join the last group only when that group already ends in a text block;
		// anything else starts a new group.
		Stackable last = rows.size() > 0 ? rows.get(rows.size()-1) : null;
		if (last instanceof ElementGroup
			 &&
			(((ElementGroup) last).getLastElement() instanceof TextBlock)
			 &&
			(e instanceof TextBlock)
		    ) {
			ElementGroup g = (ElementGroup) last;
			g.addElement(e);
		} else {
			rows.add(new ElementGroup(e));
		}
		addChild(e);
	}
	
	private float computeRowHeight(float height, boolean addition) {
		ImageTextLayout l = context.getLayout();
		int count = l.getRowCount();
		float spacing = context.getFormatter().getFloat("report_contents_row_spacing");
		// The divisor reserves space beyond the rows for headings and text: height 700, 3 rows,
		// spacing 10 and image above text give (700 - 20) / 4.5, about 151. The rebalance pass
		// reserves only 0.25.
		float extra = count == 2 ? 0.75f 
	                             : (l.getDetailsType() == ImageDetailsType.imageAboveText ? 1.5f : 1.25f);
		return (height - (count-1) * spacing) / (count + (addition ? 0.25f : extra));		
	}
	
	private float sumGroupHeights() {
		float total = 0f;
		for (Stackable l : rows) {
			LayoutElement l2 = l.getLayout();
			// Only element groups count; image rows are skipped.
			if (!(l instanceof ElementGroup)) continue;
			if (l2.isVisible()) {
				total += l2.getHeight();
			}
		}
		return total;
	}

	private void buildRows() {
		ReportContext context = this.context;
		int rowCount = context.getLayout().getRowCount();
		float scale = 0f;
		int count = 0;
		while (context.getChunks().remaining() > 0 
				&& (count < rowCount || (count == rowCount && context.getChunks().current().isKeepTogether()))) {
			ReportChunk chunk = context.getChunks().current();
			int preRemaining = context.getChunks().remaining();
			// A chunk that starts a page ends this page unless nothing has been added yet.
			if (chunk.isStartsPage() && children.size() > 0) {
				break;
			}
			if (chunk instanceof SpanChunk) {
				CellRowLayout r = new CellRowLayout(context);
				// The row is dropped when the page budget is nearly used or its scale would pass
				// the row count: with 3 rows, two ordinary rows (scale 2) and a landscape row of
				// scale 1.5 give 3.5, so that row waits for the next page.
				if (pageState != null && pageState.getRemaining() < 100
				    ||
					scale + r.getMaxScale() > rowCount
					) {
					break;
				}
				scale += r.getMaxScale();
				context = context.advance(r.getCellCount());
				count++;
				rows.add(r);
				addChild(r);
			} else if (chunk instanceof ParagraphChunk) {
				ParagraphChunk paragraph = (ParagraphChunk) chunk;
				float size = context.getFormatter().getSize(paragraph.getStyle(),
									 				        "report_header_chunk_",
									 				        paragraph.getLevel().toString());
				TextBlock t = new TextBlock(this.context.getCanvas(),
						                    size,
						                    context.getFormatter().getStyleName(),
						                    paragraph.getContent());
				t.setWrapping(true);
				t.setPadding(context.getFormatter().getFloat(paragraph.getLevel().getPaddingKey()));
				context = context.advance(1);
				addToGroup(t);
				// When this heading is the page's first chunk and the page budget is a text line
				// iterator, the block resumes from it, continuing text split from the previous
				// page.
				if (pageState != null && pageState instanceof TextLineIterator && chunk == this.context.getChunks().current()) {
					t.setPreviousIterator((TextLineIterator) pageState);
				}
			} else if (chunk instanceof KeyValueChunk) {
				KeyValueChunk keyValue = (KeyValueChunk) chunk;
				BlockSequence p = new BlockSequence(this.context, keyValue.getEntries(), "report_contents_");
				p.setWrapping(true);
				context = context.advance(1);
				// A table without entries is consumed but adds nothing.
				if (keyValue.getEntries().size() > 0) {
					addToGroup(p);
				}
				if (pageState != null && pageState instanceof BlockSequenceIterator && chunk == this.context.getChunks().current()) {
					p.setPreviousIterator((BlockSequenceIterator) pageState);
				}
			} else if (chunk instanceof RuleChunk) {
				context = context.advance(1);
				addToGroup(new SpacerBlock());
			} else if (chunk instanceof ImageChunk) {
				context = context.advance(1);
				ScaledBlock b = new ScaledBlock(chunk.getSource().image, 
									            this.context.getLayout().getTextColor(), 
									            this.context.getLayout().getFontSize(), 
									            chunk.getSource().width, 
									            chunk.getSource().height,
									            this.context.getRenderer().getDpi());
				b.setSizeMode(ImageSizeMode.fitContent, ImageSizeMode.fitContent);
				b.setHeight(((ImageChunk) chunk).getSize());
				addToGroup(b);
			} else if (chunk instanceof BackgroundImageChunk) {
				context = context.advance(1);
				FixedBlock b;
				b=new FixedBlock(chunk.getSource().image,
				             this.context.getLayout().getTextColor(),
				             this.context.getLayout().getFontSize(),
				             chunk.getSource().width,
				             chunk.getSource().height,
				             this.context.getRenderer().getDpi());
				b.setSizeMode(ImageSizeMode.fitContent, ImageSizeMode.fitContent);
				// The background image is pinned to the page margins and laid out here, outside
				// the row flow; an empty block holds its place in the groups.
				b.setBottom(0f);
				b.setLeft(this.context.getLayout().getPageSetup().margins.side);
				b.setTop(this.context.getLayout().getPageSetup().margins.top);				
				b.setRight(this.context.getLayout().getPageSetup().margins.side);
				b.layoutAll();
				addChild(b);
				addToGroup(new EmptyBlock());				
			}
			// Stops when a pass consumed no chunk, such as a chunk type not handled above, so the
			// loop cannot spin on the same chunk.
			if (preRemaining <= context.getChunks().remaining()) {
				break;
			}
		}
		this.remainingSpace = scale;
	}

	private float layoutRows(float width, float availableHeight, float rawRowHeight) {
		float rowSpacing = context.getFormatter().getFloat("report_contents_row_spacing");		
		float remaining = availableHeight;
		boolean firstRow = true;
		// Every pass starts from scratch: counters reset and all rows and children made visible
		// again, undoing the hiding of the previous pass.
		boolean wasOverflowing = needsRebalance = false;
		fullyShownCount = shownCount = rowCount = 0;
		for (Stackable l2 : rows) {
			l2.getLayout().setVisible(true);
		}
		for (LayoutElement l2 : children) {
			l2.setVisible(true);
		}
		for (Stackable l : rows) {
			LayoutElement l2 = l.getLayout();
			// Once a row fails to fit or reports overflow, every later row is hidden.
			if (wasOverflowing) {
				l2.setVisible(false);
				continue;
			}
			l.setScale(rawRowHeight);
			l2.layout(width, remaining);
			// The visible cells of a row that does not fit still add to shownCount, but not to
			// fullyShownCount.
			shownCount += l.getVisibleCount();
			if (!l2.isVisible()) {
				wasOverflowing = true;
				continue;
			}
			// Spacing is charged only between rows, not above the first.
			remaining -= l2.getHeight() + (firstRow ? 0 : rowSpacing);
			firstRow = false;
			fullyShownCount += l.getVisibleCount();
			rowCount++;
			wasOverflowing = l2.isOverflowing();
		}
		float height = availableHeight - remaining;
		// Marks the page for rebalancing when element groups take more than a fifth of the used
		// height.
		if (sumGroupHeights() / height > 0.2) {
			needsRebalance = true;
		}
		return height;
	}
	
	private boolean layoutSingleHeader(float width, float height) {
		// When the first row is a group that, laid out with no height limit, is taller than the
		// page, the page shows that group alone and reports one consumed item.
		if (rows.size() > 0 && rows.get(0) instanceof ElementGroup) {
			Stackable l = rows.get(0);
			LayoutElement l2 = l.getLayout();
			l.setScale(0f);
			l2.layout(width, 100000f);
			if (l2.isVisible() && l2.getHeight() > height) {
				fullyShownCount = 1;
				shownCount = 0;
				rowCount = 1;
				setSize(width, height);
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void layout(float width, float height) {
		if (context.getLayout().allowsHeaderOnly()
			&&
            layoutSingleHeader(width, height)) {
			return;
		}
		float rowSpacing = context.getFormatter().getFloat("report_contents_row_spacing");
		int maxRowCount = context.getLayout().getRowCount();
		float rawRowHeight = computeRowHeight(height,false);
		float result = layoutRows(width, height, rawRowHeight);
		// The rebalance raises the row height by 80 percent of the group heights, capped by the
		// row height with the small 0.25 reserve.
		if (needsRebalance) {
			float rawRowHeight2 = rawRowHeight + sumGroupHeights() * 0.8f;
			rawRowHeight = Math.min(rawRowHeight2, computeRowHeight(height,true));
			result = layoutRows(width, height, rawRowHeight);
		}
		// Leftover height is shared over the image rows' scale units, minus a fixed 2.8346457, and
		// capped by an even split over the row count: height 700, used 600, 2 units, row height
		// 150, 3 configured rows and 2 laid out with spacing 10 give min(690 / 3, 150 + 50 -
		// 2.83), about 197.2. With no image rows the division yields infinity and the cap is used.
		if (result < height) {
			rawRowHeight = Math.min((height - (rowCount-1) * rowSpacing) / maxRowCount, rawRowHeight  + (height - result) / remainingSpace - 2.8346457f) ;
			result = layoutRows(width, height, rawRowHeight);
		}
		setSize(width, result);
	}
	
	@Override
	public int getShownCount() {
		return shownCount;
	}
	
	@Override
	public int getCellCount() {
		return fullyShownCount;
	}
	
	@Override 
	public PageBudget getPageBudget() {
		// The last child carries the continuation state the next page resumes from; null when
		// nothing was built.
		LayoutElement e = getLastChild();
		if (e == null) {
			return null;
		}
		return e.getPageBudget();
	}
	
	@Override
	public boolean isVisible() {
		return super.isVisible() && fullyShownCount > 0;
	}
	
	@Override
	public void position(float x, float y) {
		setOrigin(x, y);
		float rowSpacing = context.getFormatter().getFloat("report_contents_row_spacing");
		// Every row is positioned in build order, hidden ones included, each advancing by its
		// layout height.
		int rowCount = rows.size();
		for (int i=0;i<rowCount;i++) {
			LayoutElement l = rows.get(i).getLayout();
			l.position(x, y);
			y -= l.getLayoutHeight() + rowSpacing;
		}
	}
}
