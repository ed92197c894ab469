/*
 * Shared base for headers. It creates the optional header logo and two block sequences, a contact
 * block and a detail block, and adds them as children in that order. With placeholders both blocks
 * are built from an empty list instead of the info sections.
 */
package app.report.layout;

import java.util.Collections;

import app.imageinfo.PrimaryInfoSection;
import app.imageinfo.SecondaryInfoSection;
import app.layout3.BlockSequence;
import app.layout3.ImageBlock;
import layout.LayoutElement;
import report.ReportContext;
import settings.ContactCard;

public abstract class BaseHeader  extends LayoutElement {
    protected final ReportContext context;
    protected ImageBlock logo;
    protected BlockSequence contactBlock;
    protected BlockSequence detailBlock;

    public BaseHeader(ReportContext reportContext, boolean usePlaceHolders) {
        this.context = reportContext;
        ContactCard contactCard = this.context.getReport().getContactCard();
        //设置公司logo
        if (contactCard.hasHeaderLogo) {
            // The logo exists only when the card has a header logo; otherwise subclasses see null.
            this.logo = new ImageBlock(contactCard.headerLogo, this.context.getSettings().getImageDpi(), this.context.getSettings().getImageQuality(), 0, contactCard.headerLogoOptions, this.context.getImages().getImageCache());
            this.addChild(this.logo);
        }

        if (usePlaceHolders) {
            this.contactBlock = new BlockSequence(this.context, Collections.emptyList(), "header_");
            this.detailBlock = new BlockSequence(this.context, Collections.emptyList(), "header_");
        } else {
            this.contactBlock = new SecondaryInfoSection(this.context, "header_");
            this.detailBlock = new PrimaryInfoSection(this.context, "header_");
        }

        this.addChild(this.contactBlock);
        this.addChild(this.detailBlock);
    }
}
