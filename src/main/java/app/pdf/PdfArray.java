/*
 * Holds an ordered list of PDF objects and renders them as a PDF array of their indirect
 * references. For example, two items referenced as "3 0 R" and "5 0 R" give "[ 3 0 R 5 0 R ]".
 * Each item is then written out as a separate object after the array itself.
 */
package app.pdf;

import java.util.ArrayList;

import app.pdf.api.WriteCallback;

class PdfArray extends PdfObject 
{
    public PdfArray(PdfDocumentBase document) 
    {
        super(document);
    }

    private ArrayList<PdfObject> items = new ArrayList<>();
    
    public void add(PdfObject obj) 
    {
        items.add(obj);
    }
    
    @Override
    protected String body() 
    {
        StringBuilder s = new StringBuilder();
        s.append("[ ");

        int count = items.size();
        // Items appear in insertion order, each followed by a space, so an empty array renders as
        // "[ ]".
        for (int i = 0; i < count; i++)
        {
            s.append(items.get(i).getReference());
            s.append(" ");
        }
        
        s.append("]");
        return s.toString();
    }

    
    @Override
    public void writeChildren(PdfWriter outStream, WriteCallback cancel) throws Exception {
        // write out the contents of the array   
        int count = items.size();
        // Children are written in the same order they are referenced in body().
        for (int i = 0; i < count; i ++) {
            items.get(i).write(outStream, cancel);
        }
    }
}
