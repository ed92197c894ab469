package report.layout;

import app.layout.LayoutElement;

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
}
