/*
 * Serves images for a report by looking each key up in a map of ImageSource objects and passing
 * the stream, size and byte count requests on to the matching source. It also carries the report
 * and its page count for callers.
 */
package report.source;

import com.meltalor.reportandrun.common.jrep.v1.model.Report;

import app.image.ImageSize;

import jrep.ImageSource;
import jrep.ImageStore;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;

public class ReportDataSource implements ImageStore {

    private final Report report;
    /**
     * Keyed by the same string the ImageStore methods receive, with one map lookup per call.
     */
    private final Map<String, ImageSource> sources;
    private final int pageCount;

    public ReportDataSource(Report report, Map<String, ImageSource> sources, int pageCount) {
        this.report = report;
        this.sources = sources;
        this.pageCount = pageCount;
    }

    @Override
    public InputStream openStream(String key) throws FileNotFoundException {
        return sources.get(key).openStream();
    }

    @Override
    public ImageSize getSize(String key) throws FileNotFoundException {
        return sources.get(key).getSize();
    }

    @Override
    public int getByteCount(String key) {
        return sources.get(key).getCount();
    }

    public int getPageCount() {
        return pageCount;
    }

    public Report getReport() {
        return report;
    }
}
