package com.blixtbit.docgen.generation;

import model.ReportItem2;

/**
 * An item or paragraph of the report holds more text than fits on one page.
 */
public class TooMuchTextException extends ReportGenerationException {
    private final String reportName;
    private final ReportItem2 item;
    private final String text;

    /** The item whose text does not fit. */
    public TooMuchTextException(String reportName, ReportItem2 item) {
        super(describe(item.title != null && !item.title.isEmpty() ? item.title : item.description));
        this.reportName = reportName;
        this.item = item;
        this.text = item.description;
    }

    /** A paragraph of the report (not one of its items) whose text does not fit. */
    public TooMuchTextException(String reportName, String text) {
        super(describe(text));
        this.reportName = reportName;
        this.item = null;
        this.text = text;
    }

    private static String describe(String text) {
        String shown = text == null ? "" : text.trim();
        return shown.length() > 40 ? shown.substring(0, 40) + "..." : shown;
    }

    public String getReportName() {
        return reportName;
    }

    /** The item to edit, or null when the text is not an item's. */
    public ReportItem2 getItem() {
        return item;
    }

    public String getText() {
        return text;
    }
}
