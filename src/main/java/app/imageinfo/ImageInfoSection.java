/*
 * Builds the key/value rows shown beside an image in a report, reading from the context's
 * document, date formatter, current chunk and report data. Title, creation date and group each
 * depend on a document field check, and group also depends on the data's showGroups flag. After
 * these come the item's entries, then the description and numbered notes. FlaggedChunk flags can
 * remove the entries, the description or the notes. The resulting list is handed to the block
 * group constructor.
 */
package app.imageinfo;

import java.util.ArrayList;
import java.util.List;

import report.chunks.FlaggedChunk;
import report.chunks.HeaderBuilder;
import report.chunks.KeyValue;
import report.chunks.ReportChunk;
import model.ReportData;
import model.ReportItem2;
import document.DateFormatter;
import document.DocumentGenerator;
import app.layout3.ComplexBlockGroup;
import report.ReportContext;
import text.util.StringUtils;

/**
 * Detail items of an image: title, creation date, group, notes and description
 */
public class ImageInfoSection extends ComplexBlockGroup {

	public ImageInfoSection(ReportContext context, String name) {
		super(context, buildDetails(context), name);
	}

	private static List<KeyValue> buildDetails(ReportContext context) {
		List<KeyValue> items = new ArrayList<>();
		DocumentGenerator doc = context.getDocument();
		DateFormatter dateFormat = context.getDateFormatter();
		ReportChunk chunk = context.getChunkHolder().getChunk();
		ReportItem2 item = chunk.getSource();
		ReportData data = context.getDataHolder().getData();
		// A title that is blank is left out, even when the field is enabled.
		if (doc.hasField("image_", "ImageTitle") && !StringUtils.isBlank(item.title))
			items.add(new KeyValue(HeaderBuilder.label(doc, "ImageTitle"), item.title));
		if (doc.hasField("image_", "Created"))
			items.add(new KeyValue(HeaderBuilder.label(doc, "Created"), dateFormat.format(item.created)));
		// The group needs both the field and the report-wide showGroups setting, and it must also
		// be non-null and non-empty.
		if (doc.hasField("image_", "Group") && data.showGroups) {
			if (item.group != null && !item.group.isEmpty())
				items.add(new KeyValue(HeaderBuilder.label(doc, "Group"), item.group));
		}

		// Flags of the chunk can hide the notes, the description and the numbered note lines
		boolean noNumber = (chunk instanceof FlaggedChunk) && ((FlaggedChunk) chunk).isNoBorder();
		if (item.entries != null && !noNumber)
			items.addAll(item.entries);

		// The description and the notes both depend on the Description field; without that field,
		// neither is added.
		if (doc.hasField("image_", "Description")) {
			boolean hide = (chunk instanceof FlaggedChunk) && ((FlaggedChunk) chunk).isSuppressed();
			if (!hide)
				items.add(new KeyValue(item.description));
			// A chunk that is not a FlaggedChunk always shows its notes.
			boolean showNotes = !(chunk instanceof FlaggedChunk) || !((FlaggedChunk) chunk).isBoxed();
			if (showNotes)
				items.addAll(buildNoteItems(doc, item.notes));
		}
		return items;
	}

	/**
	 * Makes one row per note line, labelled with the 1-based number formatted into "Note-#".
	 * Example: the third line "  foo " gives the formatted label for "3" plus ':', with value
	 * "foo". A null list throws NullPointerException when the loop starts.
	 */
	public static List<KeyValue> buildNoteItems(DocumentGenerator doc, List<String> noteLines) {
		List<KeyValue> items = new ArrayList<>();
		int index = 0;
		for (String line : noteLines) {
			String label = doc.getFormatted("Note-#", new String[]{Integer.toString(++index)});
			// If the formatted label is blank, the row gets an empty label with no colon.
			if (StringUtils.isBlank(label))
				label = "";
			else
				label += ':';
			items.add(new KeyValue(label, line.trim()));
		}
		return items;
	}
}
