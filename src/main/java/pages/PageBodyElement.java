package pages;

import app.layout2.MutableRect;
import app.report.layout.AbstractPageElement;
import app.report.layout.BannerFooter;
import app.report.layout.BannerHeader;
import app.report.layout.BaseFooter;
import app.report.layout.FooterLogo;
import app.report.layout.HeaderLogo;
import document.StyleSheet;
import layout.LayoutElement;
import rendering.Canvas2;
import report.ReportContext;
import settings.ContactCard;
import settings.Handle;

/**
 * A page of a report document: the header (logo, contact and report details) at the top, the
 * footer (logo or advert, document id, page number) at the bottom, and the body between them,
 * whose bounds the layout fills. A floating page has neither header nor footer.
 */
public class PageBodyElement extends AbstractPageElement {
    protected final ReportContext context;
    private final LayoutElement header;
    private final BaseFooter footer;

    public PageBodyElement(ReportContext context) {
        this(context, false, false);
    }

    /**
     * @param noHeader leaves the header out
     * @param noFooter leaves the footer out
     */
    public PageBodyElement(ReportContext context, boolean noHeader, boolean noFooter) {
        this(context, noHeader, noFooter, false);
    }

    protected PageBodyElement(ReportContext context, boolean noHeader, boolean noFooter, boolean logosOnly) {
        this.context = context;
        ContactCard card = context.getReport().getContactCard();
        if (noHeader) {
            header = null;
        } else if (card.headerLogoType == Handle.banner) {
            header = new BannerHeader(context, logosOnly);
        } else {
            header = new HeaderLogo(context, logosOnly);
        }
        if (noFooter) {
            footer = null;
        } else if (card.footerLogoType == Handle.banner && card.ownsFooter) {
            footer = new BannerFooter(context);
        } else {
            // A footer of the user's own without a logo of theirs shows no logo at all.
            footer = new FooterLogo(context, card.ownsFooter && !card.hasCustomLogo);
        }
        if (footer != null) {
            footer.setPageNumber(0, 0);
            footer.setFooterHeight(getStyles().getDimension("min_footer_height"));
        }
    }

    private StyleSheet getStyles() {
        return context.getStyles();
    }

    private float measureHeader() {
        if (header == null) {
            return 0f;
        }
        header.measure(getWidth(), getHeight());
        return header.getHeight() + getStyles().getDimension("report_section_margin");
    }

    private float measureFooter() {
        if (footer == null) {
            return 0f;
        }
        footer.measure(getWidth(), getHeight());
        return footer.getHeight() + getStyles().getDimension("report_section_margin");
    }

    /** The body area between header and footer, for the size and position last set. */
    @Override
    public MutableRect getBounds() {
        float headerHeight = measureHeader();
        float footerHeight = measureFooter();
        return new MutableRect(getLeft(), getTop() - headerHeight, getLeft() + getWidth(), getTop() - getHeight() + footerHeight);
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize((float) width, (float) height);
    }

    @Override
    public void setPageNumbering(int pageIndex, int pageCount) {
        if (footer != null) {
            footer.setPageNumber(pageIndex, pageCount);
        }
    }

    /** Lays out the header and the footer within the page area and draws them. */
    @Override
    public void render(Canvas2 canvas, boolean debug) {
        if (header != null) {
            measureHeader();
            header.place(getLeft(), getTop());
            header.render(canvas, debug);
        }
        if (footer != null) {
            measureFooter();
            footer.place(getLeft(), getTop() - getHeight() + footer.getHeight());
            footer.render(canvas, debug);
        }
    }
}
