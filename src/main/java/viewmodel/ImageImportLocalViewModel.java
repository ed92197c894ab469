package viewmodel;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import app.image.ImageLoadTask;
import app.imagestore.MediaRecordStore;
import data.model.Session;

/**
 * Imports picked images into new items of a local report, one after the other, off the main
 * thread. Its state tells the screen how the import goes: 100 while it runs, 712 when every image
 * was added, -712 when one failed, 200 when there was nothing to import; null once the screen has
 * handled a final state (resetState).
 */
public class ImageImportLocalViewModel extends ViewModel {

    public static final int STATE_IMPORTING = 100;
    public static final int STATE_IMPORTED = 712;
    public static final int STATE_FAILED = -712;
    public static final int STATE_NOTHING_TO_IMPORT = 200;

    private final MutableLiveData<Integer> state = new MutableLiveData<>();
    private Session session;
    private int requestCode;
    private long resultItemId = -1;
    private Exception error;
    private String errorMessage;

    public LiveData<Integer> getState() {
        return state;
    }

    public Integer getCurrentState() {
        return state.getValue();
    }

    /**
     * Adds one item per URI to the session, at position, position + 1 and so on, in the order of
     * the list. The import stops at the first image that cannot be copied; the items added
     * before it stay.
     */
    public void importMedia(Context context, Session session, int position, List<Uri> uris,
                            MediaRecordStore store) {
        this.session = session;
        this.requestCode = uris.size();
        this.resultItemId = -1;
        this.error = null;
        this.errorMessage = null;
        if (uris.isEmpty()) {
            state.setValue(STATE_NOTHING_TO_IMPORT);
            return;
        }
        state.setValue(STATE_IMPORTING);
        String[] images = new String[uris.size()];
        for (int i = 0; i < images.length; i++) {
            images[i] = uris.get(i).toString();
        }
        new ImageLoadTask(context.getApplicationContext(), store, position, session) {
            @Override
            protected void onPostExecute(Void unused) {
                onImportDone(this);
            }
        }.execute(images);
    }

    private void onImportDone(ImageLoadTask task) {
        resultItemId = task.getResultId();
        if (task.getException() != null) {
            error = task.getException();
            errorMessage = task.getErrorMessage();
            state.setValue(STATE_FAILED);
        } else {
            state.setValue(STATE_IMPORTED);
        }
    }

    /**
     * The number of images the last import was asked to add; the list opens the new item only
     * when it is 1.
     */
    public int getRequestCode() {
        return requestCode;
    }

    /** The report the last import added to. */
    public Session getSession() {
        return session;
    }

    /** The id of the last item added, or -1 when none was. */
    public long getResultItemId() {
        return resultItemId;
    }

    public Exception getError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Marks a final state as handled, so it is not handled again when the screen is rebuilt. */
    public void resetState() {
        state.setValue(null);
    }
}
