/*
 * Lays out a report header in one row: an icon logo, then the contact block, then the detail
 * block. The constructor rejects cards whose header logo type is not icon. When a logo exists, it
 * is sized to fit its content across, fill the parent vertically and sit centered. measure shares
 * out the row width from left to right and takes the height from the tallest part. place walks the
 * same order, using the widths found by measure.
 */
package app.report.layout;

import app.layout2.LayoutSize;
import app.layout3.ImageBlock;
import report.ReportContext;
import document.StyleSheet;
import settings.ContactCard;
import settings.Handle;
import text.util.MathUtils;

public class HeaderLogo extends BaseHeader {
    public HeaderLogo(ReportContext reportContext, boolean usePlaceHolders) {
        super(reportContext, usePlaceHolders);
        ContactCard contactCard = this.context.getReport().getContactCard();
        if (contactCard.headerLogoType != Handle.icon) {
            throw new IllegalArgumentException("Expected an logo with icon logo type.. Try BannerHeader instead");
        } else {
            if (contactCard.hasHeaderLogo) {
                this.logo.setSizeMode(ImageBlock.ImageSizeMode.fitContent, ImageBlock.ImageSizeMode.fillParent);
                this.logo.setAlignment(Alignment.middle, Alignment.middle);
            }

        }
    }

    /**
     * The parameter receives a width. With a positive card logo width and a logo, the height
     * follows the aspect of logo.getTextStyle(): 200x100 at width 60 gives 30, then raised to at
     * least header_logo_height. Otherwise the result is header_logo_height alone.
     */
    private float getLogoHeight(float availableHeight) {
        ContactCard contactCard = this.context.getReport().getContactCard();
        StyleSheet dateFormatter = this.context.getStyles();
        if (!(contactCard.headerLogoWidth <= 0.0F) && this.logo != null) {
            LayoutSize style = this.logo.getTextStyle();
            float calculatedHeight = style.getHeight() * availableHeight / style.getWidth();
            return Math.max(calculatedHeight, dateFormatter.getDimension("header_logo_height"));
        } else {
            return dateFormatter.getDimension("header_logo_height");
        }
    }

    /**
     * The card width is used only when it is positive and a logo exists; otherwise the style
     * default is used. Either value is clamped to the style range.
     */
    private float getLogoWidth() {
        ContactCard contactCard = this.context.getReport().getContactCard();
        StyleSheet dateFormatter = this.context.getStyles();
        float logoWidth = contactCard.headerLogoWidth;
        if (logoWidth <= 0.0F || this.logo == null) {
            logoWidth = dateFormatter.getDimension("header_logo_width");
        }

        return MathUtils.clamp(logoWidth, dateFormatter.getDimension("min_header_logo_width"), dateFormatter.getDimension("max_header_logo_width"));
    }

    @Override
    public void measure(float availableWidth, float availableHeight) {
        StyleSheet dateFormatter = this.context.getStyles();
        float contactRatio = dateFormatter.getDimension("header_contact_ratio");
        float spacing = dateFormatter.getDimension("header_block_spacing");
        // Computed even without a logo, because requiredHeight still sets the header's minimum
        // height below.
        float requiredWidth = this.getLogoWidth();
        float requiredHeight = this.getLogoHeight(requiredWidth);
        float currentAvailable = availableWidth;
        if (this.logo != null) {
            this.logo.measure(requiredWidth, requiredHeight);
            // A width of 600 with a logo 60 wide and a spacing of 10 leaves 530.
            currentAvailable = availableWidth - (this.logo.getWidth() + spacing);
        }

        if (this.contactBlock.hasContent()) {
            // The contact block gets the contact ratio of what is left; 0.4 of 530 gives 212.
            this.contactBlock.measure(currentAvailable * contactRatio, availableHeight);
            currentAvailable -= this.contactBlock.getWidth() + spacing;
        }

        if (this.detailBlock.hasContent()) {
            this.detailBlock.measure(currentAvailable, availableHeight);
            currentAvailable -= this.detailBlock.getWidth();
        }

        // Leftover width is returned to the contact block by measuring it again, wider, as in
        // BannerHeader.
        if (currentAvailable > 0.0F) {
            this.contactBlock.measure(currentAvailable + this.contactBlock.getWidth(), availableHeight);
        }

        float maxHeight = Math.max(this.contactBlock.getHeight(), this.detailBlock.getHeight());
        // The floor is requiredHeight, not the logo's measured height, and it applies even when
        // there is no logo.
        maxHeight = Math.max(maxHeight, requiredHeight);
        this.setMeasuredSize(availableWidth, maxHeight);
    }

    @Override
    public void place(float horizontalOffset, float verticalOffset) {
        // All parts share the same top y; only x advances from one part to the next.
        this.setPosition(horizontalOffset, verticalOffset);
        StyleSheet dateFormatter = this.context.getStyles();
        float spacing = dateFormatter.getDimension("header_block_spacing");
        float currentX = horizontalOffset;
        if (this.logo != null) {
            this.logo.place(horizontalOffset, verticalOffset);
            currentX = horizontalOffset + (this.logo.getWidth() + spacing);
        }

        if (this.contactBlock.hasContent()) {
            this.contactBlock.place(currentX, verticalOffset);
            currentX += this.contactBlock.getWidth() + spacing;
        }

        this.detailBlock.place(currentX, verticalOffset);
    }
}
