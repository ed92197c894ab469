/*
 * Collects consecutive non-cell elements into one stacked row that is laid out as a FlowBlock with
 * the given padding between elements.
 */
package report.layout;

import layout.LayoutElement;
import app.layout3.FlowBlock;
import report.layout.ReportContentsLayout.Stackable;

import java.util.ArrayList;
import java.util.List;

class ElementGroup implements Stackable {
	
	private final List<LayoutElement> elements = new ArrayList<LayoutElement>();
	private final float padding;
	/**
	 * Created lazily by getLayout from the element list; from then on the list is frozen and
	 * addElement throws.
	 */
	private FlowBlock<LayoutElement> layout = null;

	/**
	 * Groups size themselves from their content, so the row height is ignored.
	 */
	@Override
	public void setScale(float scale) {
	}
	
	@Override
	public int getVisibleCount() {
		int count = 0;
		for (LayoutElement e : elements) {
			if (e.isVisible()) {
				count++;
			}
		}
		return count;
	}
	
	@Override
	public LayoutElement getLayout() {
		if (layout == null) {
			layout = new FlowBlock<LayoutElement>(elements, padding);
		}
		return layout;
	}

	public void addElement(LayoutElement e) {
		if (layout != null) {
			throw new IllegalStateException("Cannot add more text elements once you have called 'getContents'");
		}
		elements.add(e);
	}

	public LayoutElement getLastElement() {
		return elements.size() > 0 ? elements.get(elements.size()-1) : null;
	}

	public ElementGroup(LayoutElement e) {
		this(e, 0);
	}

	public ElementGroup(LayoutElement e, float padding) {
		elements.add(e);
		this.padding = padding;
	}
}
