/*
 * Indirect object whose body is just its length field, so a stream's Length can be filled in after
 * the stream data is written.
 */
package app.pdf;

import app.pdf.api.WriteCallback;

class LengthObject extends PdfObject
{
    public long length;

    public LengthObject(PdfDocumentBase document)
    {
        super(document);
    }

    @Override
    protected String body()
    {
        return String.valueOf(this.length);
    }

    @Override
    public void writeChildren(PdfWriter writer, WriteCallback callback) throws Exception
    {

    }
}
