/*
 * One page object that owns its resources, content stream and annotation array. Its dictionary
 * references those three, plus the parent and a MediaBox of the given size. writeChildren writes
 * the resources, contents and annotations in that order. Images are shared within the page through
 * getOrCreateImage, and addLink builds a URI action with an invisible link annotation.
 */
package app.pdf;

import app.image.DecodedImage;
import app.image.load.FileImage;
import app.pdf.api.PdfPageNode;
import app.pdf.api.WriteCallback;

import java.io.File;
import java.util.Locale;

class PdfPage extends PdfObject implements PdfPageNode
{
	private final PdfResources resources;
	private final PdfPages parent;
	private final ContentStream contents;
	private final PdfArray annotations;
	private final int width;
	private final int height;

	PdfPage(PdfPages parent, int widthPx, int heightPx)
	{
		super(parent.getDocument());

		this.parent = parent;
		this.resources = new PdfResources(this.getDocument());
		this.contents = new ContentStream(this);
		this.annotations = new PdfArray(this.getDocument());
		this.width = widthPx;
		this.height = heightPx;
	}

	/**
	 * Returns the image resource of this page for the image, creating it if needed.
	 */
	public ImageResource getOrCreateImage(DecodedImage image)
	{
		// Linear search by DecodedImage.equals, so drawing the same image twice on one page reuses
		// one XObject.
		for (ImageResource res : this.resources.xObjects)
		{
			if (res.getSource().equals(image))
			{
				return res;
			}
		}

		ImageResource res = new ImageResource(this.getDocument(), image);
		this.resources.xObjects.add(res);
		return res;
	}

	@Override
	public int getHeight()
	{
		return this.height;
	}

	@Override
	public int getWidth()
	{
		return this.width;
	}

	private Object userData;

	@Override
	public Object getUserData()
	{
		return this.userData;
	}

	@Override
	public void addLink(String uri, float left, float top, float right, float bottom)
	{
		UriAction uriAction = new UriAction(this.getDocument(), uri);
		LinkAnnotation link = new LinkAnnotation(this.getDocument(), left, top, right, bottom, uriAction);

		this.annotations.add(link);
	}

	@Override
	public DecodedImage addImage(File file)
	{
		FileImage image = new FileImage(file);
		// Registers the image now, so a later drawImage with the same instance finds the existing
		// resource.
		this.getOrCreateImage(image);

		return image;
	}

	@Override
	public ContentStream getContents()
	{
		return contents;
	}

	@Override
	public void setUserData(Object data)
	{
		this.userData = data;
	}

	@Override
	public void addFont(String name, String subtype, String font)
	{
		this.resources.fonts.add(new FontResource(this.getDocument(), name, subtype, font));
	}

	@Override
	protected String body()
	{
		// Width and height go straight into the MediaBox, one pixel per PDF unit.
		return String.format(Locale.US,
				"<</Type /Page /Parent %s /Resources %s /MediaBox [0 0 %d %d] /Contents %s /Annots %s >>",
				this.parent.getReference(),
				this.resources.getReference(),
				width,
				height,
				this.contents.getReference(),
				this.annotations.getReference());
	}

	@Override
	public void writeChildren(PdfWriter writer, WriteCallback callback) throws Exception
	{
		this.resources.write(writer, callback);
		this.contents.write(writer, callback);
		this.annotations.write(writer, callback);
	}

	private static class UriAction extends PdfObject
	{
		private String uri;

		UriAction(PdfDocumentBase document, String uri)
		{
			super(document);
			this.uri = uri;
		}

		@Override
		protected String body()
		{
			// Backslashes are escaped before parentheses so the added escapes are not doubled.
			return String.format(Locale.US, "<</S/URI/URI(%s)>>",
					uri.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"));
		}

		@Override
		public void writeChildren(PdfWriter writer, WriteCallback callback) throws Exception
		{

		}
	}

	private static class LinkAnnotation extends PdfObject
	{
		private UriAction action;
		private float left, top, right, bottom;

		LinkAnnotation(PdfDocumentBase document, float left, float top, float right, float bottom, UriAction action)
		{
			super(document);
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
			this.action = action;
		}

		@Override
		protected String body()
		{
			// Rect is lower-left then upper-right, so left 10, top 50, right 100 and bottom 30
			// give [10 30 100 50]. The zero-width border keeps the link invisible.
			return String.format(
					Locale.US,
					"<</A %s /BS<</S/S/Type/Border/W 0>>/Border[0 0 0]/H/N/Rect[%.4f %.4f %.4f %.4f]/Subtype/Link/Type/Annot>>",
					this.action.getReference(),
					left, bottom, right, top);
		}

		@Override
		public void writeChildren(PdfWriter writer, WriteCallback callback) throws Exception
		{
			// The action object is written as the annotation's child.
			this.action.write(writer, callback);
		}
	}
}
