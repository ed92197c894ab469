/*
 * Lays out a report header with a banner image across the top and, below it, a contact block on
 * the left with a detail block to its right. The constructor rejects cards whose header logo type
 * is not banner. measure shares out the width between the two blocks and adds the banner's height.
 * place stacks the parts in the same order, using the sizes found by measure.
 */
package app.report.layout;

import app.layout3.ImageBlock;
import report.ReportContext;
import document.StyleSheet;
import settings.ContactCard;
import settings.Handle;
import text.util.MathUtils;

public class BannerHeader extends BaseHeader {
    public BannerHeader(ReportContext reportContext, boolean usePlaceHolders) {
        super(reportContext, usePlaceHolders);
        ContactCard contactCard = this.context.getReport().getContactCard();
        if (contactCard.headerLogoType != Handle.banner) {
            throw new IllegalArgumentException("Expected an logo with banner logo type.. Try Header instead");
        } else {
            // hasHeaderLogo means BaseHeader created the logo, so it is non-null here. With
            // placeholders the logo keeps its default size mode.
            if (contactCard.hasHeaderLogo && !usePlaceHolders) {
                this.logo.setSizeMode(ImageBlock.ImageSizeMode.fillParent, ImageBlock.ImageSizeMode.fitContent);
            }

        }
    }

    /**
     * Takes the card's header banner height, or the style default when that is zero or negative,
     * then clamps it to the style's min and max.
     */
    private float getReportBannerMaxHeight() {
        StyleSheet dateFormatter = this.context.getStyles();
        ContactCard contentSettings = this.context.getReport().getContactCard();
        float bannerMaxHeight = contentSettings.headerBannerMaxHeight;
        if (bannerMaxHeight <= 0.0F) {
            bannerMaxHeight = dateFormatter.getDimension("report_header_banner_max_height");
        }

        return MathUtils.clamp(bannerMaxHeight, dateFormatter.getDimension("min_report_header_banner_max_height"), dateFormatter.getDimension("max_report_header_banner_max_height"));
    }

    @Override
    public void measure(float availableWidth, float availableHeight) {
        StyleSheet dateFormatter = this.context.getStyles();
        float contactRatio = dateFormatter.getDimension("header_contact_ratio");
        float spacing = dateFormatter.getDimension("header_block_spacing");
        if (this.logo != null) {
            // Although named as a height, this value is the banner width: the given width capped
            // at the page width.
            float reservedHeight = Math.min(availableWidth, this.context.getSettings().getPageSetup().pageSize.width);
            float bannerHeight = this.getReportBannerMaxHeight();
            this.logo.measure(reservedHeight, bannerHeight);
        }

        float remainingWidth = availableWidth;
        if (this.contactBlock.hasContent()) {
            // The contact block gets the header_contact_ratio share first. A ratio of 0.4 on 500
            // gives 200; if it measures 180 wide with a spacing of 10, 310 is left.
            this.contactBlock.measure(contactRatio * availableWidth, availableHeight);
            remainingWidth = availableWidth - (this.contactBlock.getWidth() + spacing);
        }

        if (this.detailBlock.hasContent()) {
            // The detail block takes what is left after the contact block.
            this.detailBlock.measure(remainingWidth, availableHeight);
            remainingWidth -= this.detailBlock.getWidth();
        }

        // Leftover width goes back to the contact block by measuring it again, wider; this also
        // happens when the contact block has no content. With 310 left and a detail block 250
        // wide, the contact block is re-measured at 60 + 180 = 240.
        if (remainingWidth > 0.0F) {
            this.contactBlock.measure(remainingWidth + this.contactBlock.getWidth(), availableHeight);
        }

        float contentHeight = Math.max(this.contactBlock.getHeight(), this.detailBlock.getHeight());
        // The header height is the taller block plus, with a banner, the banner height and one
        // spacing.
        if (this.logo != null) {
            contentHeight += this.logo.getHeight() + spacing;
        }

        this.setMeasuredSize(availableWidth, contentHeight);
    }

    @Override
    public void place(float horizontalOffset, float verticalOffset) {
        this.setPosition(horizontalOffset, verticalOffset);
        StyleSheet dateFormatter = this.context.getStyles();
        float spacing = dateFormatter.getDimension("header_block_spacing");
        float currentY = verticalOffset;
        if (this.logo != null) {
            this.logo.place(horizontalOffset, verticalOffset);
            // The blocks start one spacing below the banner, since y decreases going down.
            currentY = verticalOffset - (this.logo.getHeight() + spacing);
        }

        float currentX = horizontalOffset;
        if (this.contactBlock.hasContent()) {
            this.contactBlock.place(horizontalOffset, currentY);
            // With no contact content, the detail block starts at the left edge. The detail block
            // is placed even when it is empty.
            currentX = horizontalOffset + (this.contactBlock.getWidth() + spacing);
        }

        this.detailBlock.place(currentX, currentY);
    }
}
