/*
 * Saves pages by replaying each page's recorded operations onto the platform PdfDocument canvas,
 * then hands the written file to PdfAppender with a listener tied to the save callback. The
 * constructor makes a one-page probe render and append. Any failure there sets fallback, and save
 * then uses the base writer's hand-built output instead. Replay flips every y coordinate, because
 * recorded positions grow upward from the page bottom while the canvas grows downward. autoRotate
 * turns landscape pages onto portrait sheets.
 */
package app.pdf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.text.TextPaint;
import android.util.Log;

import app.image.load.ImageResources;
import app.image.load.ResourceImage;
import app.pdf.api.PdfPageNode;
import app.pdf.api.WriteCallback;

import java.io.File;
import java.io.FileOutputStream;

public class RenderedPdfDocument extends PdfDocumentBase
{
    /**
     * Set when the probe render fails; save then delegates to the base writer.
     */
    private boolean fallback = false;
    private boolean autoRotate;

    public RenderedPdfDocument(final Context context, boolean autoRotate)
    {
        this.autoRotate = autoRotate;

        // A platform whose PdfDocument cannot render at all fails the test render as well.
        try {
        PdfAppender appender = new PdfAppender();

        final PdfDocument doc = new PdfDocument();
        final PdfDocument.Page p = doc.startPage(new PdfDocument.PageInfo.Builder(595, 842, 1).create());
        Canvas canvas = p.getCanvas();

        ResourceImage image2 = new ResourceImage(context.getResources(), ImageResources.PLACEHOLDER);

        final Canvas c = canvas;
        Matrix m = new Matrix();
        m.reset();
        // Maps the unit square to a 100 by 100 box whose corner sits at (100, 100).
        m.postScale(100.0f, 100.0f);
        m.postTranslate(100.0f, 100.0f);
        appender.drawPlaceholder(c, image2, m);

        doc.finishPage(p);

        // Render a test page; if that fails, saving falls back to the plain writer.

        File f = null;

        try
        {
            f = File.createTempFile("rnr", null);

            FileOutputStream r = new FileOutputStream(f);

            try
            {
                doc.writeTo(r);
            }
            finally
            {
                r.close();
            }
            doc.close();

            // The probe passes no progress listener; any exception from writing or appending marks
            // fallback.
            appender.append(f.getPath(), null);

            // The temporary file is only removed when the VM exits.
            f.deleteOnExit();

            fallback = false;
        }
        catch (Exception ex)
        {
            fallback = true;
        }
        } catch (RuntimeException | LinkageError ex) {
            // LinkageError covers platform classes missing at run time, which the inner catch on
            // Exception does not reach.
            fallback = true;
        }
    }

    private PdfDocument.Page startPage(PdfDocument doc, int pageIndex)
    {
        if (autoRotate)
        {
            return startRotatedPage(doc, pageIndex);
        }
        else
        {
            return startPlainPage(doc, pageIndex);
        }
    }

    private PdfDocument.Page startRotatedPage(PdfDocument doc, int pageIndex)
    {
        PdfPageNode pageNode = this.getPage(pageIndex);

        // The sheet is always portrait, with the shorter side as its width.
        int tmpWidth = Math.min(pageNode.getWidth(), pageNode.getHeight());
        int tmpHeight = Math.max(pageNode.getWidth(), pageNode.getHeight());

        PdfDocument.Page page = doc.startPage(new PdfDocument.PageInfo.Builder(tmpWidth, tmpHeight, pageIndex + 1).create());
        Canvas canvas = page.getCanvas();

        // Check if rotated

        if (pageNode.getWidth() > pageNode.getHeight())
        {
            // For landscape content, translating down and then rotating by -90 maps a point (x, y)
            // to (y, tmpHeight - x); on an 842 by 595 page, corner (842, 0) lands at the sheet
            // origin.
            canvas.translate(0, tmpHeight);
            canvas.rotate(-90);
        }

        return page;
    }

    private PdfDocument.Page startPlainPage(PdfDocument doc, int pageIndex)
    {
        PdfPageNode pageNode = this.getPage(pageIndex);
        // Page numbers given to the platform start at 1.
        return doc.startPage(new PdfDocument.PageInfo.Builder(pageNode.getWidth(), pageNode.getHeight(), pageIndex + 1).create());
    }

    @Override
    public int getObjectCount()
    {
        // Starts at 1 and adds one for each ImageResource among the registered objects.
        int sum = 1;

        for (PdfObject o : this.objects)
        {
            sum += o instanceof ImageResource ? 1 : 0;
        }

        return sum;
    }

    @Override
    public boolean save(final String path, final WriteCallback callback)
    {
        if (this.fallback)
        {
            return super.save(path, callback);
        }

        PdfAppender appender = new PdfAppender();

        final PdfDocument doc = new PdfDocument();
        Paint paint = new TextPaint();

        // setLetterSpacing exists only from Lollipop, so older platforms keep the default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            paint.setLetterSpacing(0.05f);
        }

        paint.setHinting(Paint.HINTING_ON);
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        Matrix m = new Matrix();

        for (int pageIndex = 0; pageIndex < this.getPageCount(); pageIndex++)
        {
            PdfPageNode pageNode = this.getPage(pageIndex);
            PdfDocument.Page page = this.startPage(doc, pageIndex);
            Canvas canvas = page.getCanvas();

            // Recorded y values measure up from the bottom, so each is subtracted from the page
            // height; y 100 on an 842-high page becomes 742.
            int pageHeight = pageNode.getHeight();

            for (Object pageOp : pageNode.getContents().getOperations())
            {
                if (pageOp instanceof ContentStream.LineOp)
                {
                    ContentStream.LineOp lineOp = (ContentStream.LineOp) pageOp;

                    paint.setStrokeWidth(1);
                    // Components from 0 to 1 are scaled and truncated, so 0.5 gives 127.
                    paint.setARGB(255, (int) (lineOp.color.red * 255), (int) (lineOp.color.green * 255), (int) (lineOp.color.blue * 255));

                    canvas.drawLine(lineOp.x1, pageHeight - lineOp.y1, lineOp.x2, pageHeight - lineOp.y2, paint);
                }
                else if (pageOp instanceof ContentStream.TextState)
                {
                    ContentStream.TextState textOp = (ContentStream.TextState) pageOp;

                    paint.setARGB(255, 0, 0, 0);
                    paint.setTextSize(textOp.fontSize);
                    // Newlines become spaces because Canvas.drawText draws a single line.
                    canvas.drawText(textOp.text.replaceAll("\r?\n", " "), textOp.x, (float)(pageHeight - textOp.y), paint);
                }
                else if (pageOp instanceof ContentStream.ImageOp) {
                    ContentStream.ImageOp imageOp = (ContentStream.ImageOp) pageOp;
                    m.reset();
                    // Each branch maps the unit square onto a box width wide and height tall. For
                    // 90 the scale swaps the sides, the rotation moves the box to negative x, and
                    // the translation by width brings it back. The other rotations undo their
                    // offsets the same way, and any other value only scales.
                    if (imageOp.rotation == 90) {
                        m.postScale(imageOp.height, imageOp.width);
                        m.postRotate(90.0f);
                        m.postTranslate(imageOp.width, 0.0f);
                    } else if (imageOp.rotation == 270) {
                        m.postScale(imageOp.height, imageOp.width);
                        m.postRotate(-90.0f);
                        m.postTranslate(0.0f, imageOp.height);
                    } else if (imageOp.rotation == 180) {
                        m.postScale(imageOp.width, imageOp.height);
                        m.postRotate(180.0f);
                        m.postTranslate(0.0f, imageOp.height);
                        m.postTranslate(imageOp.width, 0.0f);
                    } else {
                        m.postScale(imageOp.width, imageOp.height);
                    }
                    // Moves the box's top edge to pageHeight minus (y + height); page height 842,
                    // y 100 and height 200 put it at 542.
                    m.postTranslate(
                            imageOp.x,
                            pageHeight - (imageOp.y + imageOp.height));
                    final Canvas c = canvas;
                    appender.drawPlaceholder(c, imageOp.image, m);
                }
            }

            doc.finishPage(page);
        }

        // Progress is reported once after every page is rendered and before the file is written.
        callback.onProgress(this);

        File file = new File(path);
        file.getParentFile().mkdirs();

        try
        {
            FileOutputStream r = new FileOutputStream(file);

            try
            {
                doc.writeTo(r);
            }
            finally
            {
                // Closes the stream and the document even when writeTo throws.
                r.close();
                doc.close();
            }

            // The append result becomes the save result, and the listener forwards cancellation
            // checks and progress reports to the caller's callback.
            return appender.append(file.getPath(), new PdfAppender.ProgressListener() {
                @Override
                public boolean isCancelled()
                {
                    return callback.isCancelled();
                }

                @Override
                public void reportProgress(int page, int max)
                {
                    Log.i("progress", String.format("prog -> %d, %d", page, max));
                    callback.onProgress(RenderedPdfDocument.this);
                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Log.e("PDF", "Could not save the pdf.");

            // A failed save removes the partial file so no broken PDF remains.
            if (file.exists() && !file.delete())
            {
                Log.e("PDF", "Could not delete unfinished pdf.");
            }

            return false;
        }
    }
}
