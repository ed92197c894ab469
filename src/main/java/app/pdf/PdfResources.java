/*
 * Builds a page resources dictionary that names each font and image XObject with its reference,
 * under a fixed /ProcSet. The font and image lists are package-visible and are filled directly by
 * other classes. When written, the fonts are emitted as child objects first and the images after
 * them.
 */
package app.pdf;

import java.util.ArrayList;

import app.pdf.api.WriteCallback;

class PdfResources extends PdfObject 
{
    public PdfResources(PdfDocumentBase document)
    {
        super(document);
    }

    ArrayList<FontResource> fonts = new ArrayList<>();
    ArrayList<ImageResource> xObjects = new ArrayList<>();
    
    /**
     * Emits one "/Name reference" line per entry. For example, a font named F1 whose reference is
     * "4 0 R" gives "/F1 4 0 R" followed by a newline. An empty list adds nothing.
     */
    private static <T extends PdfNamedObject> void appendEntries(StringBuilder result, ArrayList<T> entries)
    {
        for (int i = 0; i < entries.size(); i++) {
            PdfNamedObject obj = entries.get(i);
            // list joined by newlines
            result.append('/');
            result.append(obj.getName());
            result.append(" ");
            result.append(obj.getReference());
            result.append("\n");
        }
    }
    
    @Override
    protected String body() 
    {
        StringBuilder result = new StringBuilder();
        result.append("<< /ProcSet [ /PDF /Text /ImageB /ImageC ]");
        // list fonts, if any, by name and reference
        result.append("/Font <<");
        appendEntries(result, fonts);
        result.append(">>");
        result.append("\n");
        result.append("/XObject <<");
        // fill in image XObjects here
        appendEntries(result, xObjects);
        result.append(">>");
        // This closes the outer dictionary that was opened together with /ProcSet.
        result.append(">>");

        return result.toString();
    }

    @Override
    public void writeChildren(PdfWriter outStream, WriteCallback cancel) throws Exception {
        
        // Fonts are written before images, so their file offsets come first.
        int count = fonts.size();
        for (int i = 0; i < count; i++) {
            fonts.get(i).write(outStream, cancel);
        }
        count = xObjects.size();
        for (int i = 0; i < count; i++) {
            xObjects.get(i).write(outStream, cancel);
        }
    }
}
