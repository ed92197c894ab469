/*
 * Draws a small picture of a document template. The picture is a shadowed page with a gradient and
 * a border, a grid of cells that each hold a picture block and some text lines, and, for non-PDF
 * files, a colored badge showing the file extension. onDraw picks a PageScheme from the extension
 * and calls drawPage. drawPage splits the page into rows and columns taken from the template and
 * hands each cell to drawImageLayout, which calls drawPageImage and drawTextLines. All drawing
 * shares one Paint, so each step sets its own style, color and stroke before drawing. The gradient
 * is cached between draws and dropped whenever the template or the view size changes.
 */
package com.meltalor.reportandrun.common.exportation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.meltalor.reportandrun.R;

import docgen.template.DocumentTemplate;

public class DocumentTemplateIconView extends View {

    private DocumentTemplate template;
    private LinearGradient gradient;
    private final Paint paint = new Paint();

    private float pagePadding;
    private float imageWidth;
    private float imageHeight;
    private float shadowSize;
    private int extensionFontSize;
    private float imageLineSpacing;
    private int borderThickness;
    private int textStrokeWidth;
    private int textLineSpacing;

    /**
     * Holds the colors for one cell's picture: the outline stroke, the two fill polygons, and an
     * optional background fill drawn behind them.
     */
    private static class PageStyle {
        final int outlineColor;
        final int leftColor;
        final int rightColor;
        final Integer badgeColor;

        public PageStyle(int outlineColor,
                         int leftColor,
                         int rightColor) {
            this(outlineColor, leftColor, rightColor, null);
        }

        public PageStyle(int outlineColor,
                         int leftColor,
                         int rightColor,
                         Integer badgeColor) {
            this.outlineColor = outlineColor;
            this.leftColor = leftColor;
            this.rightColor = rightColor;
            this.badgeColor = badgeColor;
        }

        static PageStyle DEFAULT_STYLE;
        static PageStyle PDF_STYLE_ONE;
        static PageStyle PDF_STYLE_TWO;
        static PageStyle PDF_STYLE_THREE;
        static PageStyle PDF_STYLE_FOUR;
        static {
            DEFAULT_STYLE = new PageStyle(0xFF424242, 0xFF777777, 0xFF9E9E9E);
            PDF_STYLE_ONE = new PageStyle(0xFF21421C, 0xFF2A5424, 0xFF386F30, 0xFFD1FAFE);
            PDF_STYLE_TWO = new PageStyle(0xFF4F0B06, 0xFFB0322A, 0xFFDF4035, 0xFFD1FAFE);
            PDF_STYLE_THREE = new PageStyle(0xFF534511, 0xFFBCA751, 0xFFF9DE6D, 0xFFD1FAFE);
            PDF_STYLE_FOUR = new PageStyle(0xFF372A54, 0xFF8162BA, 0xFFAB82F7, 0xFFD1FAFE);
        }
    }


    /**
     * Holds the colors for a whole page: the background gradient, the styles cycled row by row,
     * and the extension badge color, where null means no badge is drawn.
     */
    private static class PageScheme {
        final float[] gradientStops;
        final int[] gradientColors;
        final PageStyle[] pageStyles;
        final Integer badgeColor;
        public PageScheme(int[] gradientColors,
                          PageStyle[] pageStyles) {
            this(gradientColors, pageStyles, null);
        }
        public PageScheme(int[] gradientColors,
                          PageStyle[] pageStyles,
                          Integer badgeColor) {
            this.gradientColors = gradientColors;
            this.pageStyles = pageStyles;
            this.badgeColor = badgeColor;
            // Stops are spread evenly from 0 to 1: three colors give 0, 0.5 and 1, and two colors
            // give 0 and 1.
            gradientStops = new float[gradientColors.length];
            for (int i = 0; i < gradientStops.length; ++i) {
                gradientStops[i] = 1.f * i / (gradientStops.length - 1.f);
            }
        }
    }


    /**
     * Sets where a cell's text lines sit relative to its picture; auto is resolved per row in
     * drawPage.
     */
    private enum DetailsLayout {
        rightOf, below, auto
    }


    public DocumentTemplateIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dimensions are read once here, so they follow the resources of the construction context.
        loadDimensions(context);
    }


    public void setDocumentTemplate(DocumentTemplate t) {
        template = t;
        // Dropping the cached gradient makes the next draw rebuild it for the new template's
        // scheme.
        gradient = null;
        invalidate();
    }


    private static float clamp(float val, float low, float hi) {
        return Math.min(hi, Math.max(low, val));
    }


    private void loadDimensions(Context context) {
        Resources res = context.getResources();
        pagePadding = res.getDimensionPixelSize(R.dimen.document_template_page_padding);
        imageWidth = res.getDimensionPixelSize(R.dimen.document_template_inter_image_width);
        imageHeight = res.getDimensionPixelSize(R.dimen.document_template_inter_image_height);
        shadowSize = res.getDimensionPixelSize(R.dimen.document_template_shadow);
        extensionFontSize = getResources().getDimensionPixelSize(R.dimen.document_template_extension_font);
        imageLineSpacing = getResources().getDimensionPixelSize(R.dimen.document_template_image_line_spacing);
        borderThickness = res.getDimensionPixelSize(R.dimen.document_template_border_thickness);
        textStrokeWidth = getResources().getDimensionPixelSize(R.dimen.document_template_text_stroke_width);
        textLineSpacing = getResources().getDimensionPixelSize(R.dimen.document_template_inter_text_line_spacing);
    }


    private void drawPage(Canvas canvas, float width, float height, PageScheme scheme) {
        // Rows come from getSizeCode and columns from getLayoutCode.
        int rows = template.getSizeCode();
        int cols = template.getLayoutCode();

        // The shadow size is taken off both dimensions so that the page plus its offset shadow fit
        // inside the view.
        width -= shadowSize;
        height -= shadowSize;

        // The padded width is shared among cols cells with cols-1 gaps of imageWidth. Example:
        // width 100, padding 5, 2 cols and imageWidth 10 give 45 - 5 = 40, and 40 + 10 + 40 fills
        // the 90 available.
        float pageWidth = (width - (2 * pagePadding)) / cols
                        - imageWidth * (cols == 1 ? 0 : (1 - 1f/cols));
        // Cell height likewise leaves rows-1 vertical gaps of imageHeight.
        float pageHeight = (height - 2 * pagePadding - imageHeight * (rows - 1)) / rows;

        // Compressible templates draw the last row at double height instead of two rows.
        float adjRows = rows - 1;
        // Example: 3 compressible rows draw two rows with the second twice as tall, so the page
        // has one vertical gap fewer than the height formula reserved.
        if (!template.isCompressible()) {
            adjRows = rows;
        }

        Integer bgColor = scheme.badgeColor;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x61000000);
        // The shadow is offset by shadowSize, so it shows only along the right and bottom edges.
        canvas.drawRect(shadowSize, shadowSize, width + shadowSize, height + shadowSize, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(0, 0, width, height, paint);

        // The gradient runs diagonally from the page's top-left to its bottom-right corner. It is
        // reused until setDocumentTemplate or onSizeChanged clears it.
        if (gradient == null) {
            gradient = new LinearGradient(0, 0, width, height, scheme.gradientColors, scheme.gradientStops,
                    Shader.TileMode.CLAMP);
        }
        paint.setShader(gradient);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setShader(null);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x8A000000);
        paint.setStrokeWidth(2 * borderThickness);
        canvas.drawRect(0, 0, width, height, paint);

        DetailsLayout layout = getDetailsType();

        // The outer save keeps the row translations away from the badge drawing. Each row's inner
        // save returns x to the left edge before the canvas moves down.
        canvas.save();
        canvas.translate(pagePadding, pagePadding);
        for (int i = 0; i < adjRows; ++i) {
            float curPageHeight = pageHeight * (template.isCompressible() && i >= (adjRows - 1)
                    ? 2 : 1);

            canvas.save();
            for (int j = 0; j < cols; ++j) {
                // In auto mode, even rows put the text to the right of the picture and odd rows
                // put it below.
                DetailsLayout l = layout == DetailsLayout.auto
                        ? (i % 2 == 0 ? DetailsLayout.rightOf : DetailsLayout.below)
                        : layout;
                drawImageLayout(canvas, pageWidth, curPageHeight, l,
                        scheme.pageStyles[i % scheme.pageStyles.length]);
                canvas.translate(pageWidth + imageWidth, 0);
            }
            canvas.restore();
            canvas.translate(0, curPageHeight + imageHeight);
        }
        canvas.restore();

        // Only schemes with a badge color draw the extension badge; the PDF scheme has none.
        if (bgColor != null) {
            String extension = template.fileExtension.toUpperCase();
            paint.setTextSize(extensionFontSize);
            paint.setFakeBoldText(true);
            // Text height is the distance from the font's top to its descent; it sizes the badge
            // and centers the text in it.
            float textHeight = Math.abs(paint.getFontMetrics().top
                    + paint.getFontMetrics().descent);
            // badgeW sets the badge's vertical size and badgeH its horizontal size; badgeH is the
            // measured text width plus 25 percent.
            float badgeW = textHeight * 1.75f;
            float badgeH = paint.measureText(extension) * 1.25f;

            paint.setColor(Color.WHITE);
            float tw = paint.measureText(extension);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(bgColor);
            // The badge is anchored to the view's bottom-right corner rather than the shrunk page,
            // so it covers the shadow there.
            canvas.drawRect(getWidth() - badgeH,
                            getHeight() - badgeW,
                            getWidth(), getHeight(), paint);

            paint.setTextSize(extensionFontSize);
            paint.setColor(Color.WHITE);
            // The text is centered horizontally in the badge, and its baseline is raised by half
            // the spare vertical space.
            canvas.drawText(extension,
                    getWidth() - badgeH + (badgeH - tw) * 0.5f,
                    getHeight() - (badgeW - textHeight) * 0.5f,
                    paint);
        }
    }


    private void drawImageLayout(Canvas canvas, float width, float height, DetailsLayout layout,
                                 PageStyle style) {
        float w;
        canvas.save();

        switch (layout) {
            // Because drawPage resolves auto for each row, this case simply falls back to below.
            case auto:
            case below: {
                w = imageLineSpacing * 0.5f;
                // Example: height 100 and spacing 10 give w 5, a picture 75 high, a downward shift
                // of 80 and 15 left for text, so a 5-pixel gap separates them.
                float imageH = 0.8f * height - w;
                drawPageImage(canvas, width, imageH, style, paint);
                canvas.translate(0, imageH + w);
                drawTextLines(canvas, width, 0.2f * height - w);
                break;
            }
            case rightOf: {
                // Example: width 100 and spacing 10 give a 50-wide picture, a 10 gap and 40 for
                // text, which together fill the cell.
                w = 0.6f * width - imageLineSpacing;
                drawPageImage(canvas, w, height, style, paint);
                canvas.translate(w + imageLineSpacing, 0);
                float textW = 0.4f * width;
                drawTextLines(canvas, textW, height);
                break;
            }
        }

        canvas.restore();
    }


    private void drawPageImage(Canvas c, float width, float height, PageStyle style,
                               Paint p) {
        if (style.badgeColor != null) {
            p.setStyle(Paint.Style.FILL);
            p.setColor(style.badgeColor);
            c.drawRect(0, 0, width, height, p);
        }

        float aspect = width / height;
        // Picture aspect is held at 0.85 or wider. A cell 50 wide and 100 high gets h of about
        // 58.8 and is shifted down about 41.2, so the drawing sits at the bottom of the cell.
        float h = width / (float)Math.max(aspect, 0.85);
        boolean wideImage = aspect > 1.3;

        // Wide cells pull the two peak x positions closer together.
        float xDiagTop = wideImage ? 0.3f : 0.25f;
        float xDiagBot = wideImage ? 0.65f : 0.75f;

        c.save();
        c.translate(0, height - h);

        // The first polygon's top edge zigzags from the left edge through two peaks to the right
        // edge. The second polygon starts at the first peak's x and is drawn over it in the right
        // color.
        Path bl = new Path();
        bl.moveTo(0        , h);
        bl.lineTo(0        , 0.75f * h);
        bl.lineTo(xDiagTop * width, 0.5f * h);
        bl.lineTo(0.5f * width, 0.7f * h);
        bl.lineTo(xDiagBot * width, 0.2f * h);
        bl.lineTo(width    , 0.8f * h);
        bl.lineTo(width    , h);
        bl.close();
        p.setStyle(Paint.Style.FILL);
        p.setColor(style.leftColor);
        c.drawPath(bl, p);

        Path br = new Path();
        br.moveTo(xDiagTop * width, h);
        br.lineTo(xDiagTop * width, 0.5f * h);
        br.lineTo(xDiagBot * width, h);
        br.lineTo(xDiagBot * width, 0.2f * h);
        br.lineTo(width    , 0.8f * h);
        br.lineTo(width    , h);
        br.close();
        p.setColor(style.rightColor);
        c.drawPath(br, p);

        // Only the first polygon is outlined, using the style's outline color.
        p.setColor(style.outlineColor);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(borderThickness);
        c.drawPath(bl, p);
        c.restore();

        // The frame is drawn after restore, so it outlines the whole cell and not just the shifted
        // picture.
        p.setColor(0xFF313123);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(borderThickness);
        c.drawRect(0, 0, width, height, p);
    }


    private void drawTextLines(Canvas c, float width, float height) {
        paint.setColor(0xFF313123);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(textStrokeWidth);

        // The line count is the height divided by the spacing, clamped to 1..4. The float loop
        // bound rounds up, so 2.5 draws three lines at 0, one spacing and two spacings.
        float lines = clamp(height / textLineSpacing, 1, 4);
        for (int i = 0; i < lines; ++i) {
            c.drawLine(0, i * textLineSpacing,
                       width, i * textLineSpacing,
                       paint);
        }
    }


    private DetailsLayout getDetailsType() {
        // Any image layout not listed falls through to the exception below.
        switch (template.getImageLayout()) {
            case imageLeftOfText:
            case imageLeftOfTextCompressed:
                return DetailsLayout.rightOf;
            case imageAboveText:
                return DetailsLayout.below;
            case whiteSpaceReducing:
                return DetailsLayout.auto;
        }
        throw new IllegalStateException("details type is not supported");
    }


    private PageScheme getScheme() {
        // A new scheme is built on every draw. PDF gets a three-color gradient and four styles
        // cycling by row; other types get one style and a badge whose color depends on whether the
        // extension is docx.
        if (template.fileExtension.equals("pdf")) {
            return new PageScheme(
                    new int[] {0xFFFCFBF4, 0xFFFDFCE4, 0xFFFDFCE4},
                    new PageStyle[] {
                            PageStyle.PDF_STYLE_ONE, PageStyle.PDF_STYLE_THREE,
                            PageStyle.PDF_STYLE_TWO, PageStyle.PDF_STYLE_FOUR
                    });
        }
        else {
            return new PageScheme(
                    new int[] {0xFFFAFAFA, 0xFFECECEC},
                    new PageStyle[] {
                            PageStyle.DEFAULT_STYLE,
                    },
                    template.fileExtension.equals("docx")
                            ? 0xFF2E58AB : 0xFFEA4025);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (template != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later the page is drawn into a layer whose alpha comes from the
                // view's alpha (0.4 gives 102), so all the shapes are faded together.
                canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), Math.round(255 * getAlpha()));
                drawPage(canvas, getWidth(), getHeight(), getScheme());
                canvas.restore();
            }
            else {
                drawPage(canvas, getWidth(), getHeight(), getScheme());
            }
        }
        super.onDraw(canvas);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient spans the page size, so it must be rebuilt on the next draw.
        gradient = null;
    }
}
