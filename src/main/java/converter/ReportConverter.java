package converter;

import com.meltalor.annotations.data.MissingJSONFactory;
import com.meltalor.reportandrun.cloudapp.activities.exportation.InternalConversionException;

import org.json.JSONException;

import java.io.IOException;
import java.util.List;

import settings.ContactCard;
import model.ReportData;
import text.util.Supplier;

/**
 * Turns one stored report into the report data and page layout that a document generator writes.
 * An instance converts once: convert loads everything, after which isReady is true and the two
 * results can be read.
 */
public interface ReportConverter {

    /**
     * Told how far loading has come, as a count of steps out of a total.
     */
    interface ProgressListener {
        void onProgress(int current, int total);
    }

    /**
     * What the caller of convert passes in to follow the conversion.
     */
    interface ConversionCallback extends ProgressListener {
    }

    void convert(ConversionCallback callback) throws JSONException, IOException, MissingJSONFactory, InternalConversionException;

    boolean isReady();

    ReportData getReportData();

    ContactCard getPageLayout();

    /**
     * Notes for the user about the result, such as a failed refresh, in the order to show them.
     */
    List<Object> getWarnings();

    /**
     * Polled between loading steps; once it gives true, convert stops without results.
     */
    void setCancelSignal(Supplier<Boolean> cancelSignal);
}
