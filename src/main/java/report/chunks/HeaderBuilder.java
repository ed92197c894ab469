/*
 * Builds the text of a report's document header and item captions from a ReportContext. Header
 * lists are KeyValue pairs whose labels come from headerLabel. Each line is emitted only when the
 * settings enable it under the prefix header_. Item numbers come from counting span and page
 * chunks in the cursor's chunk list, offset by the report's first number. The remaining public
 * methods are aliases that return exactly what pageLabel, headerLabel, buildItemHeaders or
 * buildContactHeaders return.
 */
package report.chunks;

import report.ReportContext;
import java.util.ArrayList;
import java.util.List;
import document.DocumentSettings;
import text.util.StringUtils;

public final class HeaderBuilder {

	public static String pageLabel(ReportContext ctx) {
		var chunks = ctx.getCursor().getChunks();
		var n = 0;
		// Counts the span and page chunks that come before the current chunk, which is found by
		// identity. Example: two span chunks before it and firstNumber 10 give n = 12, so 13 is
		// formatted through the (#) pattern and cut to 40 characters with an ellipsis.
		for (int i = 0; i < chunks.size(); i++) {
			var c = chunks.get(i);
			if (c == ctx.getCursor().current())
				break;
			if (c instanceof SpanChunk || c instanceof PageChunk)
				n++;
		}
		n += ctx.getReport().getData().firstNumber;
		return StringUtils.truncate(ctx.getSettings().format("(#)", String.valueOf(n + 1)), 40, "...");
	}

	public static String headerLabel(DocumentSettings docSettings, String key) {
		var text = docSettings.getLabel(key);
		// A blank label yields an empty string rather than a lone colon.
		return StringUtils.isBlank(text) ? "" : text + ":";
	}

	private static int countChunks(ReportContext ctx) {
		var chunks = ctx.getCursor().getChunks();
		var count = 0;
		// Counts every span and page chunk in the list, wherever the cursor stands.
		for (int i = 0; i < chunks.size(); i++) {
			var c = chunks.get(i);
			if (c instanceof SpanChunk || c instanceof PageChunk)
				count++;
		}
		return count;
	}

	/** Header lines for the report data. */
	public static List<KeyValue> buildItemHeaders(ReportContext ctx) {
		var docSettings = ctx.getSettings();
		var df = ctx.getDateFormatter();
		var data = ctx.getReport().getData();
		var filter = ctx.getReport().getFilter();
		var headers = new ArrayList<KeyValue>();
		if (docSettings.isEnabled("header_", "Created"))
			headers.add(new KeyValue(headerLabel(docSettings, "Created"),
					df.format(data.created)));
		if (docSettings.isEnabled("header_", "Location") && !StringUtils.isBlank(data.location))
			headers.add(new KeyValue(headerLabel(docSettings, "Location"), data.location));
		if (docSettings.isEnabled("header_", "Title") && !StringUtils.isBlank(data.title))
			headers.add(new KeyValue(headerLabel(docSettings, "Title"), data.title));
		if (docSettings.isEnabled("header_", "No. Items")) {
			var txt = String.valueOf(countChunks(ctx));
			// With an active filter, a suffix describes the selection. Several selections use
			// string 2 with the selected count, plus one when the current item is included. No
			// selection with the current item included uses string 3. Exactly one selection
			// appends its name in brackets, e.g. 5 (A). Any other case adds no suffix.
			if (filter.isActive()) {
				var p = filter.getSelectedCount();
				if (filter.isMultiple())
					txt = txt + " " + ctx.getStrings().getString(2, p + (filter.includesCurrent() ? 1 : 0));
				else if (p == 0 && filter.includesCurrent())
					txt = txt + " " + ctx.getStrings().getString(3);
				else if (p == 1)
					txt = txt + String.format(" (%s)", filter.getSelected(0));
			}
			headers.add(new KeyValue(headerLabel(docSettings, "No. Items"), txt));
		}
		return headers;
	}

	/** Contact header lines from the contact block. */
	public static List<KeyValue> buildContactHeaders(ReportContext ctx) {
		var docSettings = ctx.getSettings();
		var contact = ctx.getReport().getContact();
		var headers = new ArrayList<KeyValue>();
		// Each contact line needs both a non-blank value and its header setting, and the lines
		// keep the order contact, company, phone, email.
		if (!StringUtils.isBlank(contact.name)
				&& docSettings.isEnabled("header_", "Contact"))
			headers.add(new KeyValue(headerLabel(docSettings, "Contact"), contact.name));
		if (!StringUtils.isBlank(contact.company)
				&& docSettings.isEnabled("header_", "Company"))
			headers.add(new KeyValue(headerLabel(docSettings, "Company"), contact.company));
		if (!StringUtils.isBlank(contact.phone)
				&& docSettings.isEnabled("header_", "Phone"))
			headers.add(new KeyValue(headerLabel(docSettings, "Phone"), contact.phone));
		if (!StringUtils.isBlank(contact.email)
				&& docSettings.isEnabled("header_", "Email"))
			headers.add(new KeyValue(headerLabel(docSettings, "Email"), contact.email));
		return headers;
	}

	/** The label of a field with its colon, as headerLabel. */
	public static String label(DocumentSettings docSettings, String key) {
		return headerLabel(docSettings, key);
	}

	/** The label of a field of an image's details, as headerLabel. */
	public static String fieldLabel(DocumentSettings docSettings, String key) {
		return headerLabel(docSettings, key);
	}

	/** The number caption of the current item, as pageLabel. */
	public static String buildCaption(ReportContext ctx) {
		return pageLabel(ctx);
	}

	/** The header text of the current item's details table, as pageLabel. */
	public static String headerText(ReportContext ctx) {
		return pageLabel(ctx);
	}

	/** The report's detail lines of the document header. */
	public static List<KeyValue> primaryItems(ReportContext ctx) {
		return buildItemHeaders(ctx);
	}

	/** The contact lines of the document header. */
	public static List<KeyValue> secondaryItems(ReportContext ctx) {
		return buildContactHeaders(ctx);
	}
}
