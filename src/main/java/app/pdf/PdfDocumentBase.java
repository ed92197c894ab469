/*
 * Builds a PDF file by hand. Objects register through addObject, which numbers them. save writes
 * the header, then the catalog, whose write cascades through the pages and their children. It then
 * writes a cross-reference table of each object's byte offset and a trailer pointing at the
 * catalog. Pages are created by getPageRange and read back by index. A failed save logs the error,
 * deletes the partial file where it can, and returns false.
 */
package app.pdf;

import android.util.Log;

import app.render.Renderer;
import app.pdf.api.PdfPageNode;
import app.pdf.api.WriteCallback;
import app.report.Measurer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Pdf document implementation which writes its objects and the cross reference table itself.
 */
public class PdfDocumentBase implements Renderer
{
    /**
     * Objects registered with addObject, kept in the order they were numbered, so index i holds
     * object i + 1.
     */
    protected ArrayList<PdfObject> objects = new ArrayList<>();

    private int idCounter = 0;
    private int objectCount = 0;

    private PdfCatalog catalog;

    public PdfDocumentBase()
    {
        this.catalog = new PdfCatalog(this);
    }

    @Override
    public int getObjectCount()
    {
        return this.objects.size();
    }

    @Override
    public boolean save(String path, final WriteCallback callback)
    {
        FileOutputStream fos = null;

        try
        {
            new File(path).getParentFile().mkdirs();
            fos = new FileOutputStream(path);

            PdfWriter writer = new PdfWriter(fos);

            // Pdf version number

            writer.writeString("%PDF-1.4");
            writer.writeString("\n");
            // Comment with non-ascii bytes to mark the file as binary
            writer.writeString("%\u00d0\u00d4\u00c5\u00d8");
            writer.writeString("\n");

            // Write the catalog, children will be written as well.

            this.catalog.write(writer, callback);

            writer.writeString("\n");

            // Write the cross reference table

            long xref = writer.getPosition();
            writer.writeString("xref");
            writer.writeString("\n");
            // The subsection starts at object 0 and counts it too, so 5 objects give "0 6".
            writer.writeString(String.format(Locale.US, "0 %d", this.objectCount + 1));
            writer.writeString("\n");

            // Entry for object 0, the head of the free list, with generation 65535.
            writer.writeString(String.format("%010d %05d f ", 0, 65535));
            writer.writeString("\n");

            // Each entry is exactly 20 bytes: ten offset digits, a space, five generation digits,
            // a space, the n flag, a space and the newline. Entries follow the list order, which
            // matches the object numbers.
            for (int i = 0; i < this.objects.size(); i++)
            {
                writer.writeString(String.format(Locale.US, "%010d %05d n ", this.objects.get(i).getOffset(), 0));
                writer.writeString("\n");
            }

            // Size again counts object 0, and Root references the catalog.
            writer.writeString(String.format(Locale.US, "trailer\n<< /Size %d /Root %s >>", this.objectCount + 1, this.catalog.getReference()));
            writer.writeString("\n");

            writer.writeString("startxref");
            writer.writeString("\n");
            // Byte offset of the xref keyword, taken just before it was written.
            writer.writeString(String.valueOf(xref));
            writer.writeString("\n");

            writer.writeString("%%EOF");

            writer.close();
        }
        catch (FileNotFoundException ex)
        {
            Log.e("IDocument", String.format("Could not create file for pdf (%s): %s", path, ex.getMessage()));

            return false;
        }
        catch (IOException ex)
        {
            // On a write error the stream is closed and the partial file deleted, so no truncated
            // PDF is left behind.
            Log.e("IDocument", String.format("Could not write output pdf (%s): %s", path, ex.getMessage()));

            try
            {
                fos.close();

                File f = new File(path);

                if (f.exists() && !f.delete())
                {
                    Log.e("IDocument", String.format("Could not delete invalid pdf (%s): %s", path, ex.getMessage()));
                }
            }
            catch (IOException ex2)
            {
                Log.e("IDocument", String.format("Could not delete invalid pdf (%s): %s", path, ex.getMessage()));
            }

            return false;
        }
        catch (Exception ex)
        {
            // Reached by every other failure, including a path with no parent directory, where
            // getParentFile returns null while fos is still null.
            Log.e("IDocument", String.format("Error while writing pdf (%s): %s", path, ex.getMessage()));

            if (fos != null)
            {
                try
                {
                    fos.close();

                    File f = new File(path);

                    if (f.exists() && !f.delete())
                    {
                        Log.e("IDocument", String.format("Could not delete invalid pdf (%s): %s", path, ex.getMessage()));
                    }
                }
                catch (IOException ex2)
                {
                    Log.e("IDocument", String.format("Could not delete invalid pdf (%s): %s", path, ex.getMessage()));
                }
            }

            return false;
        }

        // A completed write still reports false when the callback was cancelled.
        return !callback.isCancelled();
    }

    @Override
    public int getPageCount()
    {
        return this.catalog.pages.getPageCount();
    }

    @Override
    public Measurer getDocumentInfo()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public PdfPageNode getPageRange(int wPixels, int hPixels)
    {
        // Appends a new page of the given size to the page tree and returns it.
        return this.catalog.pages.addPage(wPixels, hPixels);
    }

    @Override
    public PdfPageNode getPage(int index)
    {
    	return this.catalog.pages.getPage(index);
    }

    void addObject(PdfObject object)
    {
        // Numbers start at 1 and rise by one per call, so objectCount matches objects.size() as
        // long as objects is filled only here.
        object.objectNumber = ++objectCount;
        objects.add(object);
    }

    String nextId()
    {
        // Returns Id1, Id2 and so on, which ImageResource uses as resource names.
        return String.format(Locale.US, "Id%d", ++idCounter);
    }
}
