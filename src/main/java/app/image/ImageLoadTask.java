/*
 * Creates one store item per image Uri string in the background, giving each the position
 * startIndex plus its offset in the input array. On the first exception it records that exception
 * and a localized message carrying the Uri and stack trace, then stops; items created before the
 * failure stay in the store. The getters are meant to be read once the task has finished.
 */
package app.image;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.meltalor.reportandrun.R;

import data.model.Session;
import app.imagestore.MediaRecordStore;
import app.util.ErrorReporter;

/**
 * Worker adding each given image Uri to the store, stopping at the first failure.
 */
public class ImageLoadTask extends AsyncTask<String, Void, Void> {
    private final Context context;
    private final MediaRecordStore loader;
    private final int startIndex;
    private Session options;
    private String errorMessage = null;
    private Exception exception = null;
    /**
     * Id of the last item created successfully; stays -1 when none was.
     */
    private long resultId = -1;

    public ImageLoadTask(Context context, MediaRecordStore loader, int startIndex, Session options) {
        this.context = context;
        this.loader = loader;
        this.startIndex = startIndex;
        this.options = options;
    }

    @Override
    protected Void doInBackground(String... images) {
        for (int i = 0; i < images.length; i++) {
            String imageUri = images[i];
            try {
                resultId = loader.createItem(options, Uri.parse(imageUri), startIndex + i).itemId;
            } catch (Exception ex) {
                exception = ex;
                errorMessage = context.getString(R.string.load_multiple_images_error,
                        imageUri, ErrorReporter.getStackTraceText(ex));
                break;
            }
        }
        return null;
    }

    public Exception getException() {
        return exception;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public long getResultId() {
        return resultId;
    }
}
