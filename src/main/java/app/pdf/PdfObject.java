package app.pdf;

import java.io.IOException;
import java.util.Locale;

import app.pdf.api.WriteCallback;

/**
 * Base class for all the objects in the PDF.
 */
abstract class PdfObject
{
    // the PDF Object number
    public int objectNumber;
    // The generation (TODO: need to check what that means)
    public int generation;

    // The location of this object in the PDF (-1 until written)
    private long offset = -1;
    // if true, then we need to write a stream section to this object
    private boolean hasStream = false;
    // if true, writing an object that has already been output is silently skipped
    private boolean written = false;
    // a cached reference string ("%d %d R")
    private String reference;
    
    private PdfDocumentBase document;

    // The root document this object belongs to
    public PdfDocumentBase getDocument() {
        return document;
    }


    /**
     * Registers with the document, then caches the reference from objectNumber and generation as
     * they stand once addObject returns. Later changes to either field do not change getReference.
     */
    public PdfObject(PdfDocumentBase document)
    {
        this.document = document;
        document.addObject(this);
        this.reference = String.format(Locale.US, "%d %d R", objectNumber, generation);
    }


    /**
     * Returns the object's body text, which is written between
     * <code>objectnumber revision obj</code> and <code>endobj</code>.
     */
    protected abstract String body();


    /**
     * Override this if we have any data stream (image, font, content, etc)
     */
    protected void writeStreamBody(PdfWriter output) throws IOException
    {

    }


    /**
     * Override this to set if we have child objects that need to be written recursively
     */
    abstract void writeChildren(PdfWriter output, WriteCallback cancel) throws Exception;


    /**
     * The "object nnn gen R" form for embedding in other object strings.
     */
    String getReference()
    {
        return reference;
    }


    /**
     * The file offset of this object
     */
    long getOffset()
    {
        return offset;
    }


    /**
     * Set the written flag
     */
    void setWritten(boolean written)
    {
        this.written = written;
    }


    /**
     * Set the has-stream flag
     */
    void markHasStream()
    {
        this.hasStream = true;
    }


    /**
     * Writes the text of the object, including the stream if it has one. If the object
     * has already been output, it is skipped when the written flag is set and throws otherwise.
     * Writes the child objects recursively unless the callback has been cancelled.
     */
    void write(PdfWriter output, WriteCallback result) throws Exception 
    {
        // offset stays -1 until the first write, so a non-negative offset means this object was
        // already emitted. A repeat is a no-op when the written flag is set and an error
        // otherwise.
        if (offset >= 0)
        {
            if (written) {
                return;
            }
            throw new Exception("Already outputted this object!");
        }
        result.beforeWrite(this.getDocument());
        // getPosition flushes first, so this is the byte position where "n g obj" starts, which is
        // the value the xref table needs.
        offset = output.getPosition();
        if (!hasStream)
        {
            output.writeString(String.format(Locale.US, "%d %d obj\n %s\nendobj", objectNumber, generation, this.body()));
            output.writeString("\n");
        }
        else
        {
            // A stream object leaves endobj until after the data: the dictionary, "stream" on its
            // own line, the bytes from writeStreamBody, then "endstream" and "endobj".
            output.writeString(String.format(Locale.US, "%d %d obj\n %s\n", objectNumber, generation, this.body()));
            output.writeString("\n");
            output.writeString("stream");
            output.writeString("\n");
            writeStreamBody(output);
            output.writeString("\n");
            output.writeString("endstream");
            output.writeString("\n");
            output.writeString("endobj");
            output.writeString("\n");
        }
        // Children are written only after their parent. On cancel they are skipped and their
        // offsets stay -1.
        if (!result.isCancelled())
        {
            writeChildren(output, result);
        }
    }

}
