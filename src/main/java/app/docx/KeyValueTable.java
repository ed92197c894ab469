package app.docx;

import docx.table.WordTable;
import report.chunks.KeyValue;
import writer.ParagraphXml;

import java.util.List;

/**
 * Writes key/value lines into two columns of a Word table: the key bold, the value beside it. A
 * line without a key spans both columns.
 */
public final class KeyValueTable {
    private KeyValueTable() {
    }

    /** One table row per line from startRow down; returns the rows written. */
    public static int addRows(WordTable table, List<KeyValue> rows, int column, int startRow, int firstWidth, int secondWidth) {
        table.setColumnWidth(column, firstWidth);
        table.setColumnWidth(column + 1, secondWidth);
        int row = startRow;
        for (KeyValue kv : rows) {
            if (kv.hasKey()) {
                table.putCell(row, column, ParagraphXml.titleParagraphs(kv.getKey()), false);
                table.putCell(row, column + 1, ParagraphXml.paragraphs(kv.getValue()), false);
            } else {
                table.putCell(row, column, ParagraphXml.paragraphs(kv.getValue()), false);
                table.addHorizontalSpan(row, column, 2);
            }
            row++;
        }
        return row - startRow;
    }
}
