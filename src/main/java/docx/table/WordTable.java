/*
 * Builds a Word table as WordprocessingML text. Setters record cells, column widths, horizontal
 * spans and vertical merges in lists. toXml turns them into tblPr, tblGrid and one tr per row,
 * finding each coordinate's cell, width, span and merge by linear search. The column range comes
 * from buildLayout, the bounding rectangle of the stored cells. Margins and shading attach to an
 * existing cell, so they must be set after it, and the table width changes only through
 * setTableWidth, updateTableWidth or finish.
 */
package docx.table;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WordTable {
    /**
     * Explicit column widths, at most one per column index because setColumnWidth removes any
     * earlier entry before adding its own.
     */
    private final List<ColumnWidth> columns = new ArrayList<>();
    private boolean autofit;
    private boolean firstRowHeader;
    /**
     * Width written to tblW; it stays 0 until set directly or recomputed by updateTableWidth or
     * finish.
     */
    private int width;
    /**
     * Cells in insertion order; putCell keeps at most one per row and column.
     */
    private final List<Cell> cells = new ArrayList<>();
    /**
     * Vertical merges: row is the first merged row and span the number of rows, all in one column.
     */
    private final List<MergeRange> verticalMerges = new ArrayList<>();
    /**
     * Horizontal spans: column is the first spanned column and span the number of columns, all in
     * one row.
     */
    private final List<MergeRange> spans = new ArrayList<>();

    /**
     * Linear scan returning the list index of the cell at the coordinate, or -1; putCell uses this
     * index to replace a cell in place.
     */
    private int indexOfCell(int row, int column) {
        int z = cells.size();
        for (int i = 0; i < z; i++) {
            final Cell c = cells.get(i);
            if (c.row == row && c.column == column) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sums the fixed widths of the columns a span covers, counting missing or auto columns as 0; a
     * span of 3 from column 1 with widths 1000, auto and 2000 gives 3000.
     */
    private int spanWidth(MergeRange range) {
        int w = 0;
        for (int i = 0; i < range.span; i++) {
            final ColumnWidth c = findColumn(range.column + i);
            w += (c != null && !c.isAuto()) ? c.getWidth() : 0;
        }
        return w;
    }

    /**
     * Matches only a span that starts exactly at this cell; if several start there, the first one
     * added wins.
     */
    private MergeRange findSpan(int row, int column) {
        for (MergeRange r : spans) {
            if (r.row == row && r.column == column) {
                return r;
            }
        }
        return null;
    }

    /**
     * True for the start column and each column the span reaches in that row, so a span of 3 at
     * column 1 covers columns 1, 2 and 3.
     */
    private boolean isCoveredBySpan(int row, int column) {
        for (MergeRange r : spans) {
            if (r.column <= column && column < r.column + r.span && r.row == row) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for each row from the merge's start row to start plus span minus 1, in the merge's
     * column.
     */
    private boolean isInsideVerticalMerge(int row, int column) {
        for (MergeRange r : verticalMerges) {
            if (r.row <= row && row < r.row + r.span && r.column == column) {
                return true;
            }
        }
        return false;
    }

    private boolean isVerticalMergeStart(int row, int column) {
        for (MergeRange r : verticalMerges) {
            if (r.row == row && r.column == column) {
                return true;
            }
        }
        return false;
    }

    /**
     * The grid and each row cover the columns from the leftmost to the rightmost one holding a
     * cell. Rows run from 0 to the lowest used row, so rows above the first used one are still
     * written with empty cells.
     */
    public String toXml() {
        final TableBounds bounds = buildLayout();
        final StringBuilder xml = new StringBuilder();
        xml.append("<w:tbl>");
        xml.append("<w:tblPr>");
        xml.append(String.format(Locale.ENGLISH, "<w:tblW w:w=\"%d\" w:type=\"dxa\"/>", width));
        xml.append("<w:tblCellSpacing w:w=\"0\" w:type=\"dxa\"/>");
        // Sets every default cell margin to zero; a cell's own padding is written later in its
        // tcMar.
        xml.append("""

                <w:tblCellMar>
                <w:top w:w="0" w:type="dxa"/>
                <w:start w:w="0" w:type="dxa"/>
                <w:bottom w:w="0" w:type="dxa"/>
                <w:end w:w="0" w:type="dxa"/>
                </w:tblCellMar>""");
        if (isAutofit()) {
            xml.append("<w:tblLayout w:type=\"autofit\"/>");
        } else {
            xml.append("<w:tblLayout w:type=\"fixed\"/>");
        }
        xml.append("</w:tblPr>");
        xml.append("<w:tblGrid>");

        // One gridCol per column in the bounds; a column without a fixed width gets an auto entry,
        // so the grid keeps one entry per column.
        for (int column = bounds.left; column <= bounds.getLastColumn(); column++) {
            ColumnWidth w = findColumn(column);
            if (w != null && !w.isAuto()) {
                xml.append(String.format(Locale.ENGLISH, "<w:gridCol w:w=\"%d\"/>", w.getWidth()));
            } else {
                xml.append("<w:gridCol w:type=\"auto\"/>");
            }
        }
        xml.append("</w:tblGrid>");
        for (int row = 0; row <= bounds.getLastRow(); row++) {
            xml.append("<w:tr>");
            if (row == 0 && firstRowHeader) {
                // The header row is kept whole and repeats as the table header.
                xml.append("<w:trPr><w:cantSplit/><w:tblHeader/></w:trPr>");
            }
            for (int column = bounds.left; column <= bounds.getLastColumn(); column++) {
                Cell c = findCell(row, column);
                MergeRange span = findSpan(row, column);
                // A cell is written when it starts a span or no span covers it; with a span of 3
                // at (0, 1), column 1 gets gridSpan 3 and columns 2 and 3 are skipped in row 0.
                if (span != null || !isCoveredBySpan(row, column)) {
                    xml.append("<w:tc>");
                    ColumnWidth w = findColumn(column);
                    xml.append("<w:tcPr>");
                    // The test looks only at the cell's own column, so a span starting on an auto
                    // column gets an auto width even when later columns are fixed.
                    if (w != null && !w.isAuto()) {
                        int width = span != null ? spanWidth(span) : w.getWidth();
                        xml.append(String.format(Locale.ENGLISH, "<w:tcW w:w=\"%d\" w:type=\"dxa\"/>", width));
                    } else {
                        xml.append("<w:tcW w:type=\"auto\"/>");
                    }
                    // Margins are written in the order top, left, bottom, right, each in dxa.
                    if (c != null && c.margins != null) {
                        xml.append("<w:tcMar>\n");

                        xml.append("<w:top w:w=\"");
                        xml.append(c.margins.top);
                        xml.append("\" w:type=\"dxa\"/>\n");

                        xml.append("<w:left w:w=\"");
                        xml.append(c.margins.left);
                        xml.append("\" w:type=\"dxa\"/>\n");

                        xml.append("<w:bottom w:w=\"");
                        xml.append(c.margins.bottom);
                        xml.append("\" w:type=\"dxa\"/>\n");

                        xml.append("<w:right w:w=\"");
                        xml.append(c.margins.right);
                        xml.append("\" w:type=\"dxa\"/>\n");
                        xml.append("</w:tcMar>");
                    }
                    // A merge of 3 from (1, 0) writes restart in row 1 and a bare vMerge in rows 2
                    // and 3.
                    if (isVerticalMergeStart(row, column)) {
                        xml.append("<w:vMerge w:val=\"restart\"/>");
                    } else if (isInsideVerticalMerge(row, column)) {
                        xml.append("<w:vMerge/>");
                    }
                    if (span != null) {
                        xml.append(String.format(Locale.ENGLISH, "<w:gridSpan w:val=\"%d\"/>", span.span));
                    }
                    if (c != null && c.shading != null) {
                        xml.append(String.format(Locale.ENGLISH, "<w:shd w:val=\"clear\" w:color=\"auto\" w:fill=\"%s\"/>", c.shading));
                    }
                    xml.append("</w:tcPr>");
                    // Blank or null text gives an empty paragraph, since a table cell must hold at
                    // least one paragraph. Escaped text is wrapped in a paragraph and run;
                    // unescaped text is appended as is and must already be paragraph XML.
                    if (c != null && c.text != null && !c.text.trim().isEmpty()) {
                        xml.append(c.escape ? "<w:p><w:r><w:t xml:space=\"preserve\">" + XmlTemplate.escapeXml(c.text) + "</w:t></w:r></w:p>" : c.text);
                    } else {
                        xml.append("<w:p/>");
                    }
                    xml.append("</w:tc>");
                }
            }
            xml.append("</w:tr>");
        }
        xml.append("</w:tbl>");
        return xml.toString();
    }

    Cell findCell(int row, int column) {
        final int i = indexOfCell(row, column);
        return i < 0 ? null : cells.get(i);
    }

    public ColumnWidth findColumn(int column) {
        int z = columns.size();
        for (int i = 0; i < z; i++) {
            final ColumnWidth c = columns.get(i);
            if (c.getIndex() == column) {
                return c;
            }
        }
        return null;
    }

    /**
     * Only cell coordinates count, so spans, merges and column widths never extend the bounds.
     */
    public TableBounds buildLayout() {
        final TableBounds bounds = new TableBounds();
        for (Cell c : cells) {
            bounds.include(c.row, c.column);
        }
        return bounds;
    }

    /**
     * Rectangle of used rows and columns; before the first include it is empty, with width and
     * height 0.
     */
    public static class TableBounds {
        private int top;
        private int left;
        private int width;
        private int height;
        private boolean empty;

        public TableBounds() {
            setEmpty(true);
        }

        /**
         * While the bounds are empty, left and width are 0, so this gives -1 and toXml writes no
         * grid columns; getLastRow likewise gives -1 and no rows.
         */
        private int getLastColumn() {
            return left + width - 1;
        }

        private int getLastRow() {
            return top + height - 1;
        }

        /**
         * The first point sets a 1x1 rectangle; later points grow it, computing the far edges
         * before top and left move. From (2, 3), adding (0, 5) keeps bottom 2, makes right 5, top
         * 0 and left 3, giving height 3 and width 3.
         */
        public void include(int row, int column) {
            if (isEmpty()) {
                top = row;
                left = column;
                width = 1;
                height = 1;
                setEmpty(false);
                return;
            }
            final int b = Math.max(getLastRow(), row);
            final int r = Math.max(getLastColumn(), column);
            top = Math.min(row, top);
            left = Math.min(column, left);
            height = b - top + 1;
            width = r - left + 1;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public boolean isEmpty() {
            return empty;
        }

        public void setEmpty(boolean empty) {
            this.empty = empty;
        }

    }

    /**
     * A stored cell; margins and shading are set afterwards on the existing object.
     */
    static class Cell {
        int row;
        int column;
        String text;
        CellMargins margins;
        /**
         * When true, toXml escapes the text and wraps it in a paragraph and run; when false it
         * writes the text verbatim.
         */
        boolean escape;
        /** Fill colour of the cell (RGB hex), or null. */
        String shading;

        public Cell(int row, int column, String text, boolean escape) {
            this.row = row;
            this.column = column;
            this.text = text;
            this.escape = escape;
        }

    }

    /**
     * A start coordinate plus a length; the axis the length runs along depends on which list holds
     * the range.
     */
    static class MergeRange {
        private final int column;
        private final int row;

        private final int span;
        private final boolean vertical;

        public int getColumn() {
            return column;
        }

        public MergeRange(int row, int column, int span, boolean vertical) {
            this.row = row;
            this.column = column;
            this.span = span;
            this.vertical = vertical;
        }

        public static MergeRange horizontalSpan(int row, int column, int span) {
            return new MergeRange(row, column, span, false);
        }

        public static MergeRange verticalSpan(int row, int column, int span) {
            return new MergeRange(row, column, span, true);
        }

        public int getSpan() {
            return span;
        }

    }

    /**
     * Width of one column by index; a width of 0 or less means auto.
     */
    static class ColumnWidth {

        private int index;
        private int width;

        public ColumnWidth(int index, int width) {
            this.index = index;
            this.width = width;
        }

        public int getIndex() {
            return index;
        }

        public int getWidth() {
            return width;
        }

        public boolean isAuto() {
            return width <= 0;
        }

    }

    /**
     * Per-cell padding in dxa, written into tcMar by toXml.
     */
    public static class CellMargins {

        public int left;

        public int right;

        public int bottom;

        public int top;
    }


    public boolean isAutofit() {
        return autofit;
    }

    public void setAutofit(boolean autofit) {
        this.autofit = autofit;
    }

    /**
     * When true, row 0 is marked as a repeating header row that cannot split.
     */
    public void setFirstRowHeader(boolean header) {
        firstRowHeader = header;
    }

    /**
     * Takes row before column, unlike the four-argument overload, and stores the text unescaped.
     */
    public void setCell(int row, int column, String text) {
        putCell(row, column, text, false);
    }

    /**
     * Replaces any cell at the same coordinate with a new object, so margins and shading set on
     * the old cell are lost.
     */
    public void putCell(int row, int column, String text, boolean escape) {
        int idx = indexOfCell(row, column);
        Cell cell = new Cell(row, column, text, escape);
        if (idx < 0) {
            cells.add(cell);
        } else {
            cells.set(idx, cell);
        }
    }

    /**
     * Does nothing when no cell exists yet at the coordinate.
     */
    public void setCellMargins(int row, int column, CellMargins margins) {
        Cell c = findCell(row, column);
        if (c == null) {
            return;
        }
        c.margins = margins;
    }

    /**
     * Removing a null result leaves the list unchanged, so a new column index is simply appended.
     */
    public void setColumnWidth(int column, int width) {
        columns.remove(findColumn(column));
        columns.add(new ColumnWidth(column, width));
    }

    /**
     * Appends to the list; if an earlier span starts at the same cell, findSpan still returns that
     * earlier one.
     */
    public void addHorizontalSpan(int row, int column, int length) {
        spans.add(MergeRange.horizontalSpan(row, column, length));
    }

    public void setTableWidth(int width) {
        this.width = width;
    }

    /**
     * Sums fixed widths only and overwrites any width set earlier; widths 1500, auto and 2500 give
     * 4000.
     */
    public void updateTableWidth() {
        int width = 0;
        for (ColumnWidth column : columns) {
            width += column.isAuto() ? 0 : column.getWidth();
        }
        setTableWidth(width);
    }

    public void addVerticalMerge(int row, int column, int length) {
        verticalMerges.add(MergeRange.verticalSpan(row, column, length));
    }

    /**
     * Sizes and colours of a table as its renderers read them.
     */
    public class TableLayout {
        /** Columns up to the last one holding a cell. */
        public int getColumnCount() {
            // Recomputes the bounds on each call; cells in columns 2 to 4 give 2 + 3 = 5, and no
            // cells give 0.
            TableBounds bounds = buildLayout();
            return bounds.isEmpty() ? 0 : bounds.left + bounds.getWidth();
        }

        public String getHeaderShading() {
            return "D9D9D9";
        }
    }

    public TableLayout getLayout() {
        return new TableLayout();
    }

    public void setAutoLayout(boolean autofit) {
        setAutofit(autofit);
    }

    public void setWidth(int width) {
        setTableWidth(width);
    }

    /**
     * Ends the table: its width becomes the sum of its column widths.
     */
    public void finish() {
        updateTableWidth();
    }

    /**
     * A cell holding Word XML (paragraphs), by row then column.
     */
    public void addCell(int row, int column, String xml) {
        putCell(row, column, xml, false);
    }

    /**
     * A cell by column then row, the order its callers give.
     */
    public void setCell(int column, int row, String text, boolean escape) {
        putCell(row, column, text, escape);
    }

    public void setColumnSpan(int row, int column, int span) {
        addHorizontalSpan(row, column, span);
    }

    /**
     * Fills the cell, by column then row, with the colour; after the cell is set.
     */
    public void setShading(int column, int row, String fill) {
        // Does nothing when no cell exists; a later putCell at the same place drops the fill.
        Cell c = findCell(row, column);
        if (c != null) {
            c.shading = fill;
        }
    }

}
