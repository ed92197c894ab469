package handlers;

import docgen.template.DocumentTemplate;
import model.ImageType;
import model.ReportData;
import model.ReportItem2;

/**
 * The full-page image PDF: every image of the report on a page of its own. Offered with the
 * other PDF templates and gated by the FullPageImage feature.
 */
public final class LendingPdfTemplateHandler {

    public static final DocumentTemplate TEMPLATE = new DocumentTemplate("1x1f", "pdf", "application/pdf") {
        @Override
        public ReportData applyTo(ReportData data) {
            for (ReportItem2 item : data.items) {
                if (item.itemType == ImageType.Image) {
                    item.itemType = ImageType.ImageFullPage;
                }
                if (item.type == ImageType.Image) {
                    item.type = ImageType.ImageFullPage;
                }
            }
            return data;
        }
    };

    private LendingPdfTemplateHandler() {
    }
}
