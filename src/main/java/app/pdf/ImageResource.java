/*
 * Image XObject stream that emits one decoded image as JPEG data under a DCTDecode filter. body
 * converts the source to JPEG, so it must run before writeStreamBody, which writes that data. The
 * stream's Length is a separate indirect object whose value is set from the writer positions
 * around the data. That value is correct only when writeStreamBody runs before writeChildren
 * writes the length object.
 */
package app.pdf;

import app.image.DecodedImage;
import app.image.JpegImage;
import app.pdf.api.WriteCallback;

import java.io.IOException;
import java.util.Locale;

class ImageResource extends PdfNamedObject
{
	private final DecodedImage source;
	private LengthObject length;
	private JpegImage imageData;

	ImageResource(PdfDocumentBase document, DecodedImage source)
	{
		super(document, document.nextId());

		this.source = source;
		this.markHasStream();

		this.length = new LengthObject(this.getDocument());
		this.setWritten(true);
	}

	@Override
	protected void writeStreamBody(PdfWriter writer) throws IOException
	{
		long start = writer.getPosition();

		this.imageData.writeTo(this.source.getBytes(), writer);

		long end = writer.getPosition();

		this.length.length = end - start;
	}

	public DecodedImage getSource()
	{
		return source;
	}

	@Override
	public boolean equals(Object other)
	{
		// Equal only when both wrap the very same image instance; hashCode uses the identity hash
		// to agree with this.
		return other instanceof ImageResource && ((ImageResource)other).source == this.source;
	}

	@Override
	public int hashCode()
	{
		return System.identityHashCode(this.source);
	}

	@Override
	protected String body()
	{
		this.imageData = this.source.toJpeg();

		return String.format(Locale.US,
				"<< /Filter /DCTDecode /Type /XObject /Subtype /Image /Name /%s /Width %d /Height %d /BitsPerComponent 8 /ColorSpace /DeviceRGB /Length %s >>",
				this.name,
				this.imageData.getWidth(),
				this.imageData.getHeight(),
				this.length.getReference());
	}

	@Override
	public void writeChildren(PdfWriter writer, WriteCallback callback) throws Exception
	{
		this.length.write(writer, callback);
	}
}
