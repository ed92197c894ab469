/*
 * Named font resource whose object body is a Font dictionary built from the given subtype and base
 * font name; it has no child objects to write.
 */
package app.pdf;

import app.pdf.api.WriteCallback;

class FontResource extends PdfNamedObject
{
	private final String subtype;
	private final String baseFont;

	public FontResource(PdfDocumentBase document, String name, String subtype, String baseFont)
	{
		super(document, name);
		this.subtype = subtype;
		this.baseFont = baseFont;
	}

	@Override
	protected String body()
	{
		return String.format("<< /Type /Font /Subtype /%s /BaseFont /%s >>", subtype, baseFont);
	}

	@Override
	public void writeChildren(PdfWriter writer, WriteCallback callback) throws Exception {}
}
