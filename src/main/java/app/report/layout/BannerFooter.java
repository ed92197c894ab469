/*
 * Lays out a footer with a full-width banner image above two text lines, a document id and a page
 * number. measure sizes the texts and the banner and decides whether the texts fit beside the
 * banner. It stores that decision in footerOverflow, which place reads, so measure must run before
 * place. Construction fails unless the contact card owns the footer and its footer logo type is
 * not icon.
 */
package app.report.layout;

import report.ReportContext;
import document.StyleSheet;
import settings.ContactCard;
import settings.Handle;
import text.util.MathUtils;

public class BannerFooter extends BaseFooter {
    /**
     * Set by measure. It is true when the wider of the two texts does not fit next to the banner's
     * content width. It stays false when there is no banner.
     */
    private boolean footerOverflow = false;


    public BannerFooter(ReportContext reportContext) {
        super(reportContext);
        ContactCard contactCard = this.context.getReport().getContactCard();
        if (contactCard.footerLogoType == Handle.icon || !contactCard.ownsFooter) {
            throw new IllegalArgumentException("The user must own the footer and want banner to use this footer");
        }
    }

    /**
     * Uses the card's footer banner height unless it is zero or negative, in which case it falls
     * back to the style default. Either value is then clamped to the style's min and max.
     */
    private float getBannerMaxHeight() {
        ContactCard contactCard = this.context.getReport().getContactCard();
        StyleSheet dateFormatter = this.context.getStyles();
        float bannerMaxHeight = contactCard.footerBannerMaxHeight;
        if (bannerMaxHeight <= 0.0F) {
            bannerMaxHeight = dateFormatter.getDimension("footer_banner_max_height");
        }

        return MathUtils.clamp(bannerMaxHeight, dateFormatter.getDimension("min_footer_banner_max_height"), dateFormatter.getDimension("max_footer_banner_max_height"));
    }

    /**
     * Vertical gap between the stacked texts, 20% of the footer font size; a size of 8 gives 1.6.
     */
    private float getFooterPadding() {
        StyleSheet dateFormatter = this.context.getStyles();
        return dateFormatter.getFontSize("footer_") * 0.2F;
    }

    @Override
    public void measure(float availableWidth, float availableHeight) {
        StyleSheet dateFormatter = this.context.getStyles();
        float margin = dateFormatter.getDimension("footer_margin");
        float minFooterHeight = this.getFooterHeight();
        float textAvailableWidth = 10.0F * availableWidth;
        // Both texts are measured before the banner because the overflow test below compares their
        // widths with the room the banner leaves.
        this.docIdText.measure(textAvailableWidth, availableHeight);
        this.pageNumberText.measure(textAvailableWidth, availableHeight);
        float docIdHeight = this.docIdText.getHeight();
        float pageNumberHeight = this.pageNumberText.getHeight();
        float newMinFooter;
        if (this.logo != null) {
            // The banner may be no wider than the page, and no taller than getBannerMaxHeight.
            float logoWidth = Math.min(availableWidth, this.context.getSettings().getPageSetup().pageSize.width);
            float logoHeight = this.getBannerMaxHeight();
            this.logo.measure(logoWidth, logoHeight);
            // The footer is at least the configured footer height and at least banner + taller
            // text + margin. A banner of 40, texts of 10 and 12 and a margin of 4 give 56.
            newMinFooter = Math.max(minFooterHeight, this.logo.getHeight() + Math.max(docIdHeight, pageNumberHeight) + margin);
            // the texts go below the banner when they do not fit beside it
            this.footerOverflow = availableWidth - this.logo.getContentWidth() - margin < Math.max(this.docIdText.getWidth(), this.pageNumberText.getWidth());
            // When the texts fit beside the banner they are stacked, so the footer must also hold
            // both of them plus the padding.
            if (!this.footerOverflow) {
                newMinFooter = Math.max(newMinFooter, docIdHeight + pageNumberHeight + this.getFooterPadding());
            }
        } else {
            // Without a banner both texts are stacked under each other, with the margin added.
            newMinFooter = Math.max(docIdHeight + pageNumberHeight + margin, minFooterHeight);
        }

        this.setMeasuredSize(availableWidth, newMinFooter);
    }

    @Override
    public void place(float horizontalOffset, float verticalOffset) {
        StyleSheet dateFormatter = this.context.getStyles();
        float margin = dateFormatter.getDimension("footer_margin");
        this.setPosition(horizontalOffset, verticalOffset);
        // Right edge of the footer; texts are right-aligned by subtracting their widths from it.
        float base = horizontalOffset + this.getWidth();
        float available = verticalOffset;
        if (this.logo != null) {
            this.logo.place(horizontalOffset, verticalOffset);
            // y decreases going down the page here, so subtracting the banner's content height and
            // the margin moves the text row below the banner.
            available -= this.logo.getContentHeight() + margin;
        }

        if (this.footerOverflow) {
            // Overflow: the id goes at the right edge and the page number at the left edge, both
            // on the row below the banner.
            this.docIdText.place(base - this.docIdText.getWidth(), available);
            this.pageNumberText.place(horizontalOffset, available);
        } else {
            // Texts fit beside the banner: both are right-aligned from the footer top, with the
            // page number one padding below the id.
            this.docIdText.place(base - this.docIdText.getWidth(), verticalOffset);
            this.pageNumberText.place(base - this.pageNumberText.getWidth(), this.docIdText.getBottomY() - this.getFooterPadding());
        }

    }
}
