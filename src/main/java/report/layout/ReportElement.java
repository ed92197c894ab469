package report.layout;

import layout.LayoutElement;

public abstract class ReportElement extends LayoutElement {

	/**
	 * Items shown after the last layout; may differ from getCellCount.
	 */
	public abstract int getShownCount();
	
	/**
	 * The number of shown items that count as a full
	 * block. Some elements report a different figure
	 * here than for the shown count.
	 * 
	 * @return The number of cells
	 */
	public abstract int getCellCount();

	/**
	 * Chunks the page used up, counting one continued on the next page.
	 */
	public int getConsumedCount() {
		return getCellCount();
	}

	/**
	 * Offset of the chunk that stopped the layout, from the page's first chunk.
	 */
	public int getChunkIndex() {
		return getShownCount();
	}
}
