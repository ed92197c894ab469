/*
 * Records every drawing call twice: once as PDF content operators appended to a text buffer that
 * becomes the stream body, and once as operation objects in draw order, which getOperations
 * exposes so another renderer can replay the page. Text calls must run beginText, setFont,
 * moveText, showText, endText, because the middle three write into the TextState that beginText
 * creates. drawImage registers the image with the owning page so the stream can refer to it by
 * resource name. body reports the buffer's byte length as the stream Length.
 */
package app.pdf;

import app.image.DecodedImage;
import rendering.Canvas2;
import app.pdf.api.PdfPageNode;
import app.render.TextLines;
import app.pdf.api.WriteCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

class ContentStream extends PdfObject implements Canvas2
{
	private final PdfPage page;
	/**
	 * Holds TextState snapshots, LineOp and ImageOp objects in the order they were drawn;
	 * beginText, setFont and endText add no entries of their own.
	 */
	private ArrayList<Object> operations = new ArrayList<>();

	/**
	 * Position, font size and string of one showText call; each entry in operations is a separate
	 * snapshot.
	 */
	static class TextState
	{
		public float x, y;
		public float fontSize;
		public String text;

		public TextState()
		{

		}

		/**
		 * Copies every field so the next showText in the same block starts from the previous
		 * position and size.
		 */
		public TextState(TextState other)
		{
			this.x = other.x;
			this.y = other.y;
			this.fontSize = other.fontSize;
			this.text = other.text;
		}
	}

	static class ImageOp
	{
		public final DecodedImage image;
		public final float x;
		public final float y;
		public final float width;
		public final float height;
		public final int rotation;

		public ImageOp(DecodedImage image, float x, float y, float width, float height, int rotation)
		{
			this.image = image;
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			this.rotation = rotation;
		}
	}

	static class LineOp
	{
		public final float x1, y1, x2, y2;
		public final Color color;

		public LineOp(float x1, float y1, float x2, float y2, Color color)
		{
			this.x1 = x1;
			this.y1 = y1;
			this.x2 = x2;
			this.y2 = y2;
			this.color = color;
		}
	}

	/**
	 * Null until the first beginText, so setFont, moveText and showText need beginText called
	 * before them.
	 */
	TextState textState = null;

	/**
	 * Constructs pdf content objects and marks the object as having a stream.
	 *
	 * @param page Page in document to which the contents should be associated.
	 */
	public ContentStream(PdfPage page)
	{
		super(page.getDocument());

		this.page = page;

		super.markHasStream();
	}

	StringBuilder content = new StringBuilder();

	/**
	 * Writes the stream body to the pdf document.
	 *
	 * @param writer Writer to write stream to.
	 */
	@Override
	protected void writeStreamBody(PdfWriter writer) throws IOException
	{
		writer.writeString(content.toString());
	}

	@Override
	public void drawLine(float x1, float y1, float x2, float y2)
	{
		drawColoredLine(x1, y1, x2, y2, DEFAULT_COLOR);
	}

	@Override
	public void drawText(String fontName, float fontSize, TextLines block, float leftX, float rightY)
	{
		// Each line is placed at leftX plus its own x offset, and at rightY minus its y offset
		// minus one font size; for example rightY 800, line y 20 and size 12 give a y of 768.
		this.beginText()
				.setFont(fontName, fontSize);

		int lineCount = block.getLineCount();

		for (int i = 0; i < lineCount; i++)
		{
			this.moveText(
					leftX + block.getLineX(i),
					rightY - block.getLineY(i) - fontSize
			);

			// Slices the line's characters out of the block text by its start and end indices.
			this.showText(block.getText().subSequence(block.getStart(i), block.getEnd(i)).toString());
		}

		this.endText();
	}

	/**
	 * Sets the font of the current text block.
	 */
	@Override
	public Canvas2 setFont(String name, float size)
	{
		this.textState.fontSize = size;
		// Locale.US keeps the decimal point a dot, so name F1 at size 12 yields "/F1 12.0000 Tf".
		content.append(String.format(Locale.US, "/%s %.4f Tf", name, size)).append("\n");

		return this;
	}

	/**
	 * Begins a text block in the stream.
	 */
	@Override
	public Canvas2 beginText()
	{
		this.textState = new TextState();
		content.append("BT").append("\n");

		return this;
	}

	/**
	 * Shows the text in the stream.
	 */
	@Override
	public Canvas2 showText(String text)
	{
		this.textState.text = text;
		// Stores the live state, then replaces it with a copy, so later moveText or setFont calls
		// do not alter the stored entry.
		operations.add(this.textState);

		this.textState = new TextState(this.textState);

		// Backslashes are escaped first, or the backslashes added before parentheses would be
		// doubled; "a(b" becomes "a\(b".
		text = text.replace("\\", "\\\\")
				.replace("(", "\\(")
				.replace(")", "\\)");

		content.append(String.format(Locale.US, "(%s) Tj", text)).append("\n");

		return this;
	}

	@Override
	public PdfPageNode getPage()
	{
		return page;
	}

	/**
	 * Writes child objects (if any) to the pdf document.
	 *
	 * @param writer     Writer to write objects to.
	 * @param controller Controller to cancel writing if desired.
	 */
	@Override
	public void writeChildren(PdfWriter writer, WriteCallback controller) throws Exception
	{

	}

	/**
	 * Moves the text to x/y.
	 */
	@Override
	public Canvas2 moveText(float x, float y)
	{
		this.textState.x = x;
		this.textState.y = y;

		// Tm sets the text matrix absolutely with unit scale, so each position is measured on the
		// page, not from the previous line.
		content.append(String.format(Locale.US, "1 0 0 1 %.4f %.4f Tm", x, y)).append("\n");

		return this;
	}

	/**
	 * Draws a line with a certain color.
	 */
	@Override
	public void drawColoredLine(float x1, float y1, float x2, float y2, Color color)
	{
		operations.add(new LineOp(x1, y1, x2, y2, color));

		// Components are written unchanged, and the rendered path multiplies them by 255, so they
		// are expected from 0 to 1. After that, m moves to the start, l adds the segment, and s
		// closes and strokes it.
		content.append(String.format(Locale.US, "%.4f %.4f %.4f RG", color.red, color.green, color.blue)).append("\n");
		content.append(String.format(Locale.US, "%.4f %.4f m", x1, y1)).append("\n");
		content.append(String.format(Locale.US, "%.4f %.4f l", x2, y2)).append("\n");
		content.append("s").append("\n");
	}

	@Override
	public List<Object> getOperations()
	{
		return Collections.unmodifiableList(operations);
	}

	/**
	 * Ends a text block in the stream.
	 */
	@Override
	public Canvas2 endText()
	{
		content.append("ET").append("\n");

		return this;
	}

	@Override
	public Canvas2 drawImage(DecodedImage image, float x, float y, float width, float height, int degrees)
	{
		operations.add(new ContentStream.ImageOp(image, x, y, width, height, degrees));

		PdfNamedObject imgRef = this.page.getOrCreateImage(image);

		// q and Q save and restore the graphics state, so the cm transforms below do not affect
		// later drawing.
		content.append("q").append("\n");
		content.append(String.format(Locale.US, "\t1 0 0 1 %.4f %.4f cm", x, y)).append("\n");
		// The image is painted into the unit square, so scaling by width and height sizes it, and
		// the earlier cm puts its lower-left corner at x, y.
		content.append(String.format(Locale.US, "\t%.4f 0 0 %.4f 0 0 cm", width, height)).append("\n");

		// Each rotation maps the unit square back onto itself: for 90 a point (x, y) goes to (y, 1
		// - x), so corner (1, 0) lands at the origin. Any other degrees value draws the image
		// unrotated.
		if (degrees == 270)
		{
			content.append("\t1 0 0 1 1 0 cm").append("\n");
			content.append("\t0 1 -1 0 0 0 cm").append("\n");
		}
		else if (degrees == 90)
		{
			content.append("\t1 0 0 1 0 1 cm").append("\n");
			content.append("\t0 -1 1 0 0 0 cm").append("\n");
		}
		else if (degrees == 180)
		{
			content.append("\t1 0 0 1 1 1 cm").append("\n");
			content.append("\t-1 0 0 -1 0 0 cm").append("\n");
		}

		// Do paints the image XObject under the name the page's resources give it.
		content.append(String.format(Locale.US, "\t/%s Do", imgRef.getName())).append("\n");
		content.append("Q").append("\n");

		return this;
	}

	@Override
	protected String body()
	{
		// The Length counts bytes in the default charset, not characters, so it matches the
		// written stream only if writeString encodes the same way.
		return String.format(Locale.US, "<</Length %d>>", content.toString().getBytes().length);
	}
}
