/*
 * Document root that creates the page tree, references it from its Catalog dictionary and writes
 * it as its only child, so writing the catalog writes all the pages.
 */
package app.pdf;

import app.pdf.api.WriteCallback;

import java.util.Locale;

class PdfCatalog extends PdfObject
{
	PdfPages pages;

	public PdfCatalog(PdfDocumentBase document)
	{
		super(document);
		this.pages = new PdfPages(document);
	}

	@Override
	protected String body()
	{
		return String.format(Locale.US, "<< /Type /Catalog /Pages %s >>", pages.getReference());
	}

	@Override
	public void writeChildren(PdfWriter writer, WriteCallback callback) throws Exception
	{
		pages.write(writer, callback);
	}
}
