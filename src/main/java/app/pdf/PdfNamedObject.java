package app.pdf;

// a PDF object with a name
abstract class PdfNamedObject extends PdfObject 
{
    /**
     * The name is used as this object's key in resource dictionaries.
     */
    protected final String name;
    
    public PdfNamedObject(PdfDocumentBase document, String name) 
    {
        super(document);
        this.name = name;
    }

    // name of this object
    public String getName() {
        return name;
    }
}
