/*
 * Runs document generation off the main thread and hands a GenerationResult to a callback on
 * completion. doInBackground asks the first producer for a DocumentGenerator, then either renders
 * a fresh PDF into the producer's cache path or reuses the cached file when it is newer than the
 * generator's data. Progress from both phases flows through reportProgress into a two-step
 * ProgressTracker, which turns it into one 0–100 percentage. The Context is held weakly and is
 * needed only to build an error message; if it is gone before the task runs, the task aborts.
 */
package app.generation;

import android.content.Context;
import android.os.AsyncTask;

import com.blixtbit.docgen.generation.IGenerationRequestProducer;
import com.blixtbit.docgen.generation.ReportGenerationException;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;

import analytics.AnalyticsEvents;
import app.docgen.DocumentGenerator;
import generator.GenerationListener;
import app.docgen.GenerationResult;
import com.meltalor.reportandrun.common.feedbacker.ResultCallback;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

public class GenerationTask extends AsyncTask<IGenerationRequestProducer, Integer, GenerationResult> {

    /**
     * Weak so a finished or destroyed Activity is not kept alive by a running task; doInBackground
     * checks for null first.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Two sub-steps: creating the generator, then rendering or reusing the cache. advanceSub is
     * called once after each.
     */
    private ProgressTracker progress = new ProgressTracker(2);
    /**
     * Passed to the renderer so render progress and cancellation go through this task; errors
     * reported here are ignored.
     */
    private GenerationListener listener = new GenerationListener() {
        @Override
        public void onProgress(int value, int total) {
            reportProgress(value, total);
        }

        @Override
        public boolean isCancelled() {
            return GenerationTask.this.isCancelled();
        }

        @Override
        public void onError(Exception e) {

        }
    };
    private ProgressCallback callback;

    /**
     * Calls the callback directly, not through publishProgress, so it runs on whichever thread the
     * generator or renderer reports from. The callback always gets a total of 100.
     */
    private void reportProgress(int value, int total) {
        progress.update(value, total);
        if (callback != null) {
            callback.onProgress(progress.getPercent(), 100);
        }
    }

    private ResultCallback<GenerationResult> resultCallback;

    public GenerationTask(Context context, ProgressCallback progressCallback, ResultCallback<GenerationResult> resultCallback) {
        contextRef = new WeakReference<>(context);
        this.callback = progressCallback;
        this.resultCallback = resultCallback;

    }

    @Override
    protected GenerationResult doInBackground(IGenerationRequestProducer... producers) {
        // If the Context was collected before the task started, nothing is generated and an
        // aborted result is returned.
        Context context = contextRef.get();
        if (context == null) {
            return GenerationResult.aborted();
        }
        DocumentGenerator documentGenerator = null;
        // Only the first producer is used; any others passed to execute are ignored.
        IGenerationRequestProducer producer = producers[0];
        // start must come before any reportProgress, because ProgressTracker.update throws until
        // started; it also throws if start is called twice.
        progress.start();
        String cachePath = producer.getCachePath();
        File cacheFile = new File(cachePath);
        Throwable error = null;
        try {
            documentGenerator = producer.createGenerator((value, total) -> reportProgress(value, total), () -> isCancelled());
            List<Object> missingImages = new ArrayList<>();
            // Collected before the validity check so the list can be returned with a successful
            // result.
            missingImages.addAll(documentGenerator.getMissingImages());
            progress.advanceSub();
            if (!documentGenerator.isValid()) {
                return null;
            }
            // Renders again unless caching is allowed, the file exists and its timestamp is newer
            // than the generator's last modification. Equal timestamps count as stale.
            if (!documentGenerator.isCacheable() || !cacheFile.exists() || cacheFile.lastModified() <= documentGenerator.getLastModified()) {
                File parentDir = cacheFile.getParentFile();
                if (parentDir != null) {
                    parentDir.mkdirs();
                }
                // Renders into a sibling ".tmp" file so a failed render never replaces the current
                // cached PDF.
                boolean result = documentGenerator.createRenderer(listener).render(cachePath + ".tmp");
                File tmp = new File(cachePath + ".tmp");
                if (!result) {
                    if (tmp.exists()) {
                        tmp.delete();
                    }
                    return GenerationResult.failure(documentGenerator.getTemplate(), new Exception("Could not generate pdf"));
                } else {
                    // Deleted first because File.renameTo may fail when the target already exists.
                    if (cacheFile.exists()) {
                        cacheFile.delete();
                    }
                    // new pdf created in the tmp - move to cache
                    if (!tmp.renameTo(cacheFile)) {
                        return GenerationResult.failure(documentGenerator.getTemplate(), new Exception("Could not save pdf"));
                    } else {
                        documentGenerator.setOutputPath(cacheFile.getAbsolutePath());
                        progress.advanceSub();
                        ReportAndRunApplication.analyticsTracker.logEvent(
                                AnalyticsEvents.documentGenerated(documentGenerator.getTemplate().name,
                                        documentGenerator.isUngrouped() ? "c" : "grouped"), null);
                    }
                }
            } else {
                // Cache hit: the second sub-step is marked done without rendering, so progress
                // still reaches 100.
                progress.advanceSub();
            }
            return GenerationResult.success(documentGenerator.getTemplate(), documentGenerator.getParameters(), missingImages);

        } catch (IGenerationRequestProducer.GenerationRequestException e) {
            error = e.getCause();
            // Only a ConnectException cause gets the localized no-internet message; any other
            // cause falls through to the generic failure below.
            if (error instanceof ConnectException) {
                return GenerationResult.failure(documentGenerator != null ? documentGenerator.getTemplate() : null, new Exception(context.getString(R.string.requires_internet_connect_to_generate)));
            }
        } catch (IOException | ReportGenerationException e) {
            return GenerationResult.failure(documentGenerator.getTemplate(), e);
        }
        return GenerationResult.failure(documentGenerator != null ? documentGenerator.getTemplate() : null, (Exception) error);
    }

    @Override
    protected void onPostExecute(GenerationResult result) {
        super.onPostExecute(result);
        if (resultCallback != null) {
            resultCallback.onResult(result);
        }
    }

    public interface ProgressCallback {
        void onProgress(int progress, int total);

    }
}
