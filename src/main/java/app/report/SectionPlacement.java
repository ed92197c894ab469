/*
 * Pairs the page container with the page setup a page was laid out for; the layout engine stores
 * it as page user data.
 */
package app.report;

import app.layout2.PageUnits.PageSetup;
import app.report.layout.AbstractPageElement;

public class SectionPlacement {
    final public AbstractPageElement container;
    public final PageSetup section;


	public SectionPlacement(AbstractPageElement container, PageSetup section) {
        this.container = container;
        this.section = section;
    }

}
