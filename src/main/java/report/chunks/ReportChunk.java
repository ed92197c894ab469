/*
 * Base unit of the report stream, holding a block type, a page-start flag, an optional source item
 * and text. It also holds layout settings that directives assign after parsing. Chunks are created
 * by the parser and ReportBuilder, then changed in place by insertHeadings and applyDirectives
 * before anything reads their layout settings.
 */
package report.chunks;

import model.ReportItem2;

/** The atom of the report stream. */
public class ReportChunk {
	public enum BlockType {
		span,
		block,
		page,
		pageLandscape;
		/**
		 * page and pageLandscape are whole-page blocks; insertHeadings copies such a type onto the
		 * section's heading.
		 */
		public boolean isPage() {
			switch (this) {
				case page:
				case pageLandscape:
					return true;
				default:
					return false;
			}
		}
	}

	private BlockType blockType;
	private boolean startsPage, keepTogether;
	private ReportItem2 source;

	/**
	 * Boxed so that null means not set; a #coverpage directive fills showLogos only while it is
	 * null.
	 */
	private Boolean showLogos, coverPage;

	// markup directives
	private boolean verticalCenter = false;
	/**
	 * Defaults when no directive applies: full width 100 and zero offsets.
	 */
	private int pageWidth = 100, leftOffset = 0, topOffset = 0;
	private String style = "";

	/**
	 * Set once. For chunks built from items it holds the item's page, which insertHeadings
	 * compares to find sections.
	 */
	private final String text;

	/**
	 * Leaves source null until setSource is called.
	 */
	public ReportChunk(BlockType blockType, boolean startsPage, String text) {
		super();
		this.blockType = blockType;
		this.startsPage = startsPage;
		this.text = text;
	}

	public BlockType getBlockType() { return blockType; }
	public String getText() { return text; }
	public Boolean getCoverPage() { return coverPage; }
	public ReportItem2 getSource() { return source; }
	public int getLeftOffset() { return leftOffset; }
	public String getStyle() { return style; }
	public int getTopOffset() { return topOffset; }
	public int getPageWidth() { return pageWidth; }
	public boolean isKeepTogether() { return keepTogether; }

	public void setKeepTogether(boolean v) { keepTogether = v; }
	public void setBlockType(BlockType blockType) { this.blockType = blockType; }
	public void setShowLogos(boolean v) { showLogos = v; }
	public void setCoverPage(Boolean v) { coverPage = v; }
	public void setSource(ReportItem2 v) { source = v; }
	public void setLeftOffset(int v) { leftOffset = v; }
	public void setStartsPage(boolean v) { startsPage = v; }
	public void setStyle(String v) { style = v; }
	public void setTopOffset(int v) { topOffset = v; }
	public void setVerticalCenter(boolean v) { verticalCenter = v; }
	public void setPageWidth(int v) { pageWidth = v; }

	public boolean isVerticalCenter() { return verticalCenter; }
	public boolean isStartsPage() { return startsPage; }
	public Boolean getShowLogos() { return showLogos; }

	public ReportChunk(ReportItem2 source,
			BlockType blockType, boolean startsPage, String text) {
		super();
		this.blockType = blockType;
		this.startsPage = startsPage;
		this.text = text;
		this.source = source;
	}

}
