/*
 * Creates renderers by choosing a PDF backend by Android API level and wrapping it in a
 * CachedRenderer. The emoji filter setting decides whether that wrapper's measurer strips text.
 */
package app.layout;

import android.content.Context;
import android.os.Build;

import app.pdf.PdfDocumentBase;
import app.pdf.RenderedPdfDocument;
import app.settings.PdfSettings;

import components.RowStyle;
import app.render.Renderer;

public class RendererFactory implements RowStyle {
    private Context context;

    public RendererFactory(Context context) {
        this.context = context;
    }

    private Renderer createRenderer(boolean useVectorModel) {
        // Below KitKat the vector flag has no effect, because PdfDocumentBase is built without
        // arguments.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return new RenderedPdfDocument(context, useVectorModel);
        } else {
            return new PdfDocumentBase();
        }
    }

    @Override
    public Renderer create(boolean useVectorModel) {
        return new CachedRenderer(createRenderer(useVectorModel), PdfSettings.getInstance().isFilterEmoji());
    }
}
