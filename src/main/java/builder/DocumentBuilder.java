package builder;

import model.ReportData;
import settings.ContactCard;
import text.util.Supplier;

import java.util.List;

/**
 * Builds what a document is made of for one report: its content and its header and footer.
 * start runs once, in the background, and reports a step per item.
 */
public interface DocumentBuilder {

    interface Listener {
        void onProgress(int step, int total);
    }

    void start(Listener listener);

    /** The content; only after start. */
    ReportData getDocument();

    /** The header and footer; only after start. */
    ContactCard getHeaderData();

    void setCancelCheck(Supplier<Boolean> cancelled);

    boolean isReady();

    /** Notices about the built report (textlayout.DocumentWarning). */
    List getWarnings();

    default ReportData getReportData() {
        return getDocument();
    }

    default ContactCard getContactCard() {
        return getHeaderData();
    }
}
