/*
 * Shared base for footers. It holds a document id text, a page number text, an optional footer
 * image and a height floor that subclasses read during measure. The constructor builds the id text
 * and, unless told to ignore the logo, an image block when a footer image exists. The page number
 * text exists only once setPageNumber has run, so it must be called before a subclass measures or
 * places.
 */
package app.report.layout;

import app.layout3.ImageBlock;
import app.layout3.TextBlock;
import app.image.DecodedImage;
import layout.LayoutElement;
import report.ReportContext;
import document.StyleSheet;
import document.DocumentSettings;

public abstract class BaseFooter extends LayoutElement {
    protected TextBlock docIdText;
    protected TextBlock pageNumberText;
    protected ImageBlock logo;
    protected ReportContext context;
    /**
     * Minimum footer height set from outside; it stays 0 until setFooterHeight is called.
     */
    private float footerHeight;

    public BaseFooter(ReportContext fontContext) {
        this(fontContext, false);
    }

    protected String getDocumentId() {
        return context.getReport().getDocument().id;
    }

    public float getFooterHeight() {
        return footerHeight;
    }

    public void setPageNumber(int pageIndex, int totalPages) {
        DocumentSettings docSettings = this.context.getSettings();
        StyleSheet dateFormatter = this.context.getStyles();
        // The zero-based pageIndex is shown one-based, so index 0 of 3 fills the pattern with 1
        // and 3.
        String pageNumberText = docSettings.format("page # of #", Integer.toString(pageIndex + 1), Integer.toString(totalPages));
        // Removes the previous page number block before adding the new one, so calling this for
        // each page leaves only one such child.
        if (this.pageNumberText != null) {
            this.children.remove(this.pageNumberText);
        }

        this.pageNumberText = new TextBlock(this.context.getFonts(), dateFormatter.getFontSize("footer_"), dateFormatter.getFont("footer_"), pageNumberText);
        this.children.add(this.pageNumberText);
    }

    public void setFooterHeight(float footerHeight) {
        this.footerHeight = footerHeight;
    }

    public BaseFooter(ReportContext reportContext, boolean ignoreLogo) {
        // Assigned first because getDocumentId, called below, reads it.
        this.context = reportContext;
        StyleSheet dateFormatter = reportContext.getStyles();
        this.docIdText = new TextBlock(reportContext.getFonts(), dateFormatter.getFontSize("footer_"), dateFormatter.getFont("footer_"), this.getDocumentId());
        this.addChild(this.docIdText);
        this.docIdText.setLabel(reportContext.getSettings().getLabel("footer_", "Doc. Id."));
        // When ignoreLogo is true or there is no footer image, logo stays null and subclasses skip
        // it.
        if (!ignoreLogo) {
            DecodedImage secondaryImage = reportContext.getImages().getFooterImage();
            if (secondaryImage != null) {
                this.logo = new ImageBlock(secondaryImage, reportContext.getSettings().getImageDpi(), reportContext.getSettings().getImageQuality());
                this.addChild(this.logo);
            }
        }

    }
}
