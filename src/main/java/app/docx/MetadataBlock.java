/*
 * Builds the metadata rows for the image item under the report cursor and lays them into a
 * WordTable. splitEntries reads the item and the generator's "image_" switches into two lists,
 * plain entries and notes, and collectEntries flattens them. render either writes all entries as
 * key/value rows, or, with withNotes, writes the plain entries as rows and packs the notes into
 * one spanning cell below them. With withHeader, column startCol holds a shaded header cell and
 * the entries shift one column right.
 */
package app.docx;

import report.chunks.FlaggedChunk;
import report.chunks.HeaderBuilder;
import report.chunks.KeyValue;
import report.chunks.ReportChunk;
import document.DateFormatter;
import document.DocumentGenerator;
import report.ReportContext;
import model.ReportItem2;
import java.util.ArrayList;
import java.util.List;
import docx.table.WordTable;
import docx.table.XmlTemplate;
import text.util.StringUtils;
import writer.ParagraphXml;

/**
 * Key/value table with the metadata of an image chunk.
 * Optionally a header column is placed in front of the entries, and the
 * description and notes can be rendered as a separate list row below them.
 */
public class MetadataBlock {

    /**
     * Key column width, passed unchanged to KeyValueTable.addRows.
     */
    final int firstWidth;
    /**
     * Value column width after the header deduction.
     */
    final int secondWidth;
    final boolean withHeader;
    /**
     * Whole table width, including any header column.
     */
    final int totalWidth;
    final boolean withNotes;

    /**
     * withNotes defaults to false, so the description and notes become ordinary rows after the
     * plain entries.
     */
    public MetadataBlock(int firstWidth, int secondWidth, boolean withHeader) {
        this(firstWidth, secondWidth, withHeader, false);
    }

    public MetadataBlock(int firstWidth, int secondWidth, boolean withHeader, boolean withNotes) {
        this.firstWidth = firstWidth;
        // the header column takes 500 from the value column
        this.secondWidth = secondWidth - (withHeader ? 500 : 0);
        this.withHeader = withHeader;
        // This uses the constructor parameter, not the reduced field, so the header's 500 stays
        // inside the total. For example, 2000 and 6000 with a header give a value column of 5500
        // and a total of 8000 = 500 + 2000 + 5500.
        this.totalWidth = firstWidth + secondWidth;
        this.withNotes = withNotes;
    }

    /**
     * An entry with a key becomes a list paragraph (numId 1, level 0) with the key in bold, then a
     * preserved space and the value. A keyless entry, such as the description, goes through
     * ParagraphXml.paragraphs as plain text. An empty list yields an empty string.
     */
    private static String renderNoteRows(List<KeyValue> noteEntries) {
        StringBuilder sb = new StringBuilder();
        for (KeyValue kv : noteEntries) {
            if (kv.hasKey()) {
                XmlTemplate noteTmpl = new XmlTemplate(
                    "<w:p>\n"
                    + "    <w:pPr>\n"
                    + "    <w:pStyle w:val=\"ListParagraph\" />        <w:numPr>\n"
                    + "            <w:ilvl w:val=\"0\"/>\n"
                    + "            <w:numId w:val=\"1\"/>\n"
                    + "        </w:numPr>\n"
                    + "    </w:pPr>\n"
                    + "    <w:r>\n"
                    + "        <w:rPr>\n"
                    + "            <w:b/>\n"
                    + "            <w:bCs/>\n"
                    + "        </w:rPr>\n"
                    + "        <w:t>{{key}}</w:t>\n"
                    + "        <w:t xml:space=\"preserve\"> </w:t>\n"
                    + "    </w:r>\n"
                    + "    <w:r>\n"
                    + "        <w:t>{{value}}</w:t>\n"
                    + "    </w:r>\n"
                    + "</w:p>");
                sb.append(
                    noteTmpl
                        .putValue("key", kv.getKey(), false)
                        .putValue("value", kv.getValue(), false)
                        .render());
            } else {
                sb.append(ParagraphXml.paragraphs(kv.getValue()));
            }
        }
        return sb.toString();
    }

    /**
     * Plain entries come first, then notes, each in its original order.
     */
    public static List<KeyValue> collectEntries(ReportContext reportContext) {
        List<KeyValue> result = new ArrayList<>();
        List<List<KeyValue>> all = splitEntries(reportContext);
        for (List<KeyValue> list : all) {
            result.addAll(list);
        }
        return result;
    }

    /**
     * Always returns exactly two lists: index 0 holds title, creation date, group and extra
     * entries, and index 1 holds the description and notes. Every built-in field is gated by a
     * generator switch under the "image_" section.
     */
    public static List<List<KeyValue>> splitEntries(ReportContext reportContext) {
        List<List<KeyValue>> result = new ArrayList<>();

        List<KeyValue> normalList = new ArrayList<>();
        List<KeyValue> notesList = new ArrayList<>();

        DocumentGenerator docGen = reportContext.getGenerator();
        String sec = "image_";
        DateFormatter df = reportContext.getDateFormatter();
        ReportChunk rc = reportContext.getCursor().current();
        ReportItem2 rowItem = rc.getSource();

        // A blank title is dropped even when the switch is on.
        if (!StringUtils.isBlank(rowItem.title)
                && docGen.isEnabled(sec, "ImageTitle")) {
            normalList.add(new KeyValue(HeaderBuilder.fieldLabel(docGen, "ImageTitle"), rowItem.title));
        }

        // Unlike title and group, the date has no emptiness test and is added whenever enabled.
        if (docGen.isEnabled(sec, "Created")) {
            normalList.add(new KeyValue(HeaderBuilder.fieldLabel(docGen, "Created"), df.format(rowItem.created)));
        }

        // Group needs all three: its switch, a non-null, non-empty value, and the showGroup image
        // option.
        boolean hasGroup = docGen.isEnabled(sec, "Group")
                && rowItem.group != null && !rowItem.group.isEmpty()
                && reportContext.getSettings().getImageOptions().showGroup;
        if (hasGroup) {
            normalList.add(new KeyValue(HeaderBuilder.fieldLabel(docGen, "Group"), rowItem.group));
        }

        // Extra entries follow the built-in ones in their own order; null adds nothing.
        if (rowItem.extraEntries != null) {
            normalList.addAll(rowItem.extraEntries);
        }

        // A FlaggedChunk marked suppressed drops both description and notes, whatever the
        // Description switch says.
        boolean withDescription = docGen.isEnabled(sec, "Description")
                && !(rc instanceof FlaggedChunk
                && ((FlaggedChunk)rc).isSuppressed());

        if (withDescription && !StringUtils.isNullOrEmpty(rowItem.description)) {
            // The description is stored without a key, so renderNoteRows writes it as plain
            // paragraphs.
            notesList.add(new KeyValue(rowItem.description));
        }

        if (withDescription) {
            // Labels count from 1: the first note asks getText for "Note-#" with "1". A blank
            // result gives an empty label, otherwise a colon is appended. Note text is trimmed.
            int noteIndex = 0;
            for (String note : rowItem.notes) {
                String labelPattern = docGen.getText("Note-#", new String[] {Integer.toString(++noteIndex)});
                String label = StringUtils.isBlank(labelPattern) ? "" : labelPattern + ":";
                notesList.add(new KeyValue(label, note.trim()));
            }
        }

        result.add(normalList);
        result.add(notesList);

        return result;
    }

    public void render(
            ReportContext reportContext,
            WordTable wordTable,
            int startCol,
            int startRow) {
        // The header, when present, takes startCol, so the entries begin one column to the right.
        int col = startCol + (withHeader ? 1 : 0);

        if (withNotes) {
            List<List<KeyValue>> all = splitEntries(reportContext);
            List<KeyValue> cols = all.get(0);
            KeyValueTable.addRows(
                wordTable, cols,
                col, startRow,
                firstWidth,
                secondWidth);
            // The notes cell sits at startRow plus the number of plain entries. For example, three
            // entries starting at row 0 put the notes in row 3. The cell is added even when the
            // notes list is empty.
            String notesBody = renderNoteRows(all.get(1));
            // notes go into one cell spanning both columns below the entries
            wordTable.addCell(startRow + cols.size(), col, notesBody);
            wordTable.setColumnSpan(startRow + cols.size(), col, 2);
        } else {
            List<KeyValue> cols = collectEntries(reportContext);
            KeyValueTable.addRows(
                wordTable,
                cols,
                col, startRow,
                firstWidth,
                secondWidth);
        }

        // The table width is set the same way in both layouts.
        wordTable.setWidth(totalWidth);

        if (withHeader) {
            String headerText = HeaderBuilder.headerText(reportContext);
            // Only the top-left cell of the header column is filled and shaded. Its width of 500
            // matches the amount the constructor took from the value column.
            wordTable.setCell(
                startCol, startRow,
                ParagraphXml.titleParagraphs(headerText), false);

            wordTable.setShading(startCol, startRow,
                wordTable.getLayout().getHeaderShading());

            wordTable.setColumnWidth(startCol, 500);
        }
    }

    /**
     * Renders into a fresh table anchored at column 0, row 0 and returns its XML.
     */
    public String renderToString(ReportContext reportContext) {
        WordTable wordTable = new WordTable();
        render(reportContext, wordTable, 0, 0);
        return wordTable.toXml();
    }

}
