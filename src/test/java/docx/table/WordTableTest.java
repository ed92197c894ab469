/*
 * Checks WordTable's XML for a horizontal span: columns of width 1000 and 2000 merged in row 0
 * give one cell of width 3000 with gridSpan 2, the covered cell emits no cell of its own, and the
 * ampersand is escaped.
 */
package docx.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@Config(application = Application.class)
public class WordTableTest {

    @Test
    public void spanCoversItsColumnsAndSumsTheirWidths() {
        WordTable table = new WordTable();
        table.setColumnWidth(0, 1000);
        table.setColumnWidth(1, 2000);
        table.putCell(0, 0, "a & b", true);
        table.setCell(0, 1, "hidden");
        table.setCell(1, 0, "c");
        table.setCell(1, 1, "d");
        table.addHorizontalSpan(0, 0, 2);

        String xml = table.toXml();

        // The first row runs from its opening <w:tr> to its closing tag; splitting on "<w:tc>" and
        // subtracting one counts the cells in it.
        String firstRow = xml.substring(xml.indexOf("<w:tr>"), xml.indexOf("</w:tr>"));
        assertEquals(1, firstRow.split("<w:tc>", -1).length - 1);
        assertTrue(firstRow.contains("<w:tcW w:w=\"3000\" w:type=\"dxa\"/>"));
        assertTrue(firstRow.contains("<w:gridSpan w:val=\"2\"/>"));
        assertTrue(firstRow.contains("a &amp; b"));
    }
}
