/*
 * Page tree node that creates and owns its page objects. It renders a /Type /Pages dictionary
 * whose /Kids lists each page reference and whose /Count is the number of pages. It then writes
 * every page after itself. Page numbers are zero-based indexes into the kids list.
 */
package app.pdf;

import java.util.ArrayList;

import app.pdf.api.PdfPageNode;
import app.pdf.api.WriteCallback;

class PdfPages extends PdfObject 
{
    private ArrayList<PdfPage> kids = new ArrayList<>();
    
    public PdfPages(PdfDocumentBase document)
    {
        super(document);
    }

    
    public PdfPageNode addPage(int h, int w)
    {
        // The page is given this node as its parent, and the height and width are passed through
        // in that order.
        PdfPage page = new PdfPage(this, h, w);
        kids.add(page);
        return page;
    }


    public PdfPageNode getPage(int pageNo)
    {
        // An index outside 0 to getPageCount()-1 throws IndexOutOfBoundsException from the list.
        return kids.get(pageNo);
    }

    
    public int getPageCount()
    {
        return kids.size();
    }

    
    @Override
    protected String body() 
    { 
        StringBuilder output = new StringBuilder();

        output.append("<< /Type /Pages /Kids [");
        for (int i = 0; i < this.kids.size(); i++) {
            output.append(this.kids.get(i).getReference());
            output.append(' ');
        }
        // Drops the trailing separator, so two kids give "[3 0 R 5 0 R]" and no kids give "[]"
        // with /Count 0.
        if (!this.kids.isEmpty()) {
            output.deleteCharAt(output.length() - 1);
        }
        output.append("] /Count ");
        output.append(this.kids.size());
        output.append(">>");

        return output.toString();
    }

    
    @Override
    public void writeChildren(PdfWriter outStream, WriteCallback cancel) throws Exception {
        for (int i = 0; i < kids.size(); i++) {
            kids.get(i).write(outStream, cancel);
        }
    }
}
