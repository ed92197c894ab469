package pages;

import report.ReportContext;

/**
 * A cover page: the header shows the logos only, the footer is that of every page.
 */
public class PageContainerElement extends PageBodyElement {
    public PageContainerElement(ReportContext context) {
        super(context, false, false, true);
    }
}
