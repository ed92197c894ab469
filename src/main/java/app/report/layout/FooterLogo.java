/*
 * Lays out a footer with a logo at the left, the footer text beside it, and the document id and
 * page number stacked and right-aligned. The footer text comes from the contact card when the card
 * owns the footer, otherwise from text entry 5. In that second case place records the text area as
 * bounds and draw adds a link over it, so place must run before draw. The footer height is the
 * largest of the footer text height, the logo height and the configured floor.
 */
package app.report.layout;

import app.layout2.MutableRect;
import app.layout2.LayoutSize;
import app.layout3.TextBlock;
import rendering.Canvas2;
import report.ReportContext;
import document.StyleSheet;
import settings.ContactCard;
import text.util.MathUtils;

public class FooterLogo extends BaseFooter {
    private final TextBlock footerText;
    /**
     * Set by place only when the card does not own the footer; draw reads it under the same
     * condition.
     */
    private MutableRect bounds;

    public FooterLogo(ReportContext context) {
        this(context, false);
    }

    /**
     * The parameter receives a width. With no positive card logo width, it returns the larger of
     * that width and the footer text height. Otherwise it scales the width by the height-to-width
     * ratio of logo.getTextStyle(): a 100x50 size at width 80 gives 40, floored at the footer text
     * height. It is called only when a logo exists.
     */
    private float getLogoHeight(float availableHeight) {
        float height = this.context.getReport().getContactCard().footerLogoWidth;
        float minHeight = 0.0F;
        if (height <= 0.0F) {
            return Math.max(availableHeight, this.footerText != null ? this.footerText.getHeight() : 0.0F);
        } else {
            LayoutSize style = this.logo.getTextStyle();
            height = style.getHeight() * availableHeight / style.getWidth();
            if (this.footerText != null) {
                minHeight = this.footerText.getHeight();
            }

            return Math.max(height, minHeight);
        }
    }

    /**
     * Uses the card width, or the style default when that is zero or negative, clamped to the
     * style range. A footer the card does not own always uses footer_rnr_logo_width instead of the
     * clamped value.
     */
    private float getLogoWidth() {
        StyleSheet dateFormatter = this.context.getStyles();
        ContactCard contactCard = this.context.getReport().getContactCard();
        float logoWidth = contactCard.footerLogoWidth;
        if (logoWidth <= 0.0F) {
            logoWidth = dateFormatter.getDimension("footer_logo_width");
        }

        logoWidth = MathUtils.clamp(logoWidth, dateFormatter.getDimension("min_footer_logo_width"), dateFormatter.getDimension("max_footer_logo_width"));
        return !contactCard.ownsFooter ? dateFormatter.getDimension("footer_rnr_logo_width") : logoWidth;
    }

    @Override
    public void measure(float availableWidth, float availableHeight) {
        StyleSheet dateFormatter = this.context.getStyles();
        float minFooterHeight = this.getFooterHeight();
        if (this.footerText != null) {
            // The footer text gets only the footer_text_ratio share of the width; 0.5 of 600 gives
            // 300.
            float textRatio = dateFormatter.getDimension("footer_text_ratio");
            this.footerText.measure(availableWidth * textRatio, availableHeight);
            minFooterHeight = Math.max(this.footerText.getHeight(), minFooterHeight);
        }

        float dateWidth = 10.0F * availableWidth;
        // The id and page number are measured only so place can right-align them by their widths;
        // their heights do not count toward the footer height.
        this.docIdText.measure(dateWidth, availableHeight);
        this.pageNumberText.measure(dateWidth, availableHeight);
        if (this.logo != null) {
            float requiredWidth = this.getLogoWidth();
            // The logo width drives the logo height calculation.
            float requiredHeight = this.getLogoHeight(requiredWidth);
            this.logo.measure(requiredWidth, requiredHeight);
            minFooterHeight = Math.max(minFooterHeight, this.logo.getHeight());
        }

        this.setMeasuredSize(availableWidth, minFooterHeight);
    }

    protected String getFooterText() {
        ContactCard contactCard = this.context.getReport().getContactCard();
        // The text entry used here is the same one draw uses as the link target.
        return contactCard.ownsFooter ? contactCard.footerText : this.context.getTexts().get(5);
    }

    @Override
    public void draw(Canvas2 canvas) {
        // Relies on bounds, which place sets under this same condition.
        if (!this.context.getReport().getContactCard().ownsFooter) {
            // a footer the user does not own links its text area
            canvas.getAnnotations().addLink(this.context.getTexts().get(5), this.bounds.getLeft(), this.bounds.getTop(), this.bounds.getRight(), this.bounds.getBottom());
        }
    }

    @Override
    public void place(float horizontalOffset, float verticalOffset) {
        StyleSheet dateFormatter = this.context.getStyles();
        float margin = dateFormatter.getDimension("footer_margin");
        float baseSize = dateFormatter.getFontSize("footer_");
        this.setPosition(horizontalOffset, verticalOffset);
        float base = horizontalOffset + this.getWidth();
        if (this.logo != null) {
            this.logo.place(horizontalOffset, verticalOffset);
            // horizontalOffset is reused as the x where the footer text starts, after the logo and
            // the margin.
            horizontalOffset += this.logo.getWidth() + margin;
        }

        if (this.footerText != null) {
            this.footerText.place(horizontalOffset, verticalOffset);
        }

        this.docIdText.place(base - this.docIdText.getWidth(), verticalOffset);
        // The page number sits 20% of the footer font size below the id.
        this.pageNumberText.place(base - this.pageNumberText.getWidth(), this.docIdText.getBottomY() - baseSize * 0.2F);
        if (!this.context.getReport().getContactCard().ownsFooter) {
            // The link box runs from the start of the footer text across its text width, and from
            // the footer top down by the full footer height.
            float top = verticalOffset - this.getHeight();
            float right = horizontalOffset + this.footerText.getTextWidth();
            this.bounds = new MutableRect(horizontalOffset, verticalOffset, right, top);
        }

    }

    public FooterLogo(ReportContext reportContext, boolean ignoreLogo) {
        super(reportContext, ignoreLogo);
        this.context = reportContext;
        StyleSheet dateFormatter = this.context.getStyles();
        // Both constructors reach this one, so footerText is always set.
        this.footerText = new TextBlock(this.context.getFonts(), dateFormatter.getFontSize("footer_"), dateFormatter.getFont("footer_"), this.getFooterText());
        this.addChild(this.footerText);
        if (this.logo != null) {
            this.logo.setAlignment(Alignment.middle, Alignment.start);
        }

    }
}
