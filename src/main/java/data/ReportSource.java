package data;

import grouping.BaseGroupFilter;
import grouping.ItemFilter;
import model.ReportData;
import settings.ContactCard;

import java.util.Collections;

/**
 * The report a document is made of: its content, its header and footer, and the group filter.
 */
public class ReportSource {
    private final ReportData data;
    private final ContactCard contactCard;
    private final ItemFilter filter;

    public ReportSource(ReportData data, ContactCard contactCard, ItemFilter filter) {
        // Builders fill their own field names; the layout reads the normalized ones.
        this.data = data.normalize();
        this.contactCard = contactCard.normalize();
        // Without a filter the document covers the whole report.
        this.filter = filter != null ? filter : new BaseGroupFilter(Collections.emptyList());
    }

    public ReportData getData() {
        return data;
    }

    /** The content under the name the footer uses for the document id. */
    public ReportData getDocument() {
        return data;
    }

    public ContactCard getContactCard() {
        return contactCard;
    }

    public ContactCard getContact() {
        return contactCard;
    }

    public ItemFilter getFilter() {
        return filter;
    }
}
