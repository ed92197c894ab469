/*
 * Adapts a DocumentSettings to NoteLabelProvider, turning a note label into text through the
 * "Note-#" format. The two loaders wrap the DocumentSettings emitted by LabelTranslator's Single,
 * so callers get a provider once that Single succeeds.
 */
package app.labels;

import android.content.Context;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;

import document.DocumentSettings;
import io.reactivex.Single;
import notes.NoteLabelProvider;

import com.meltalor.reportandrun.cloudapp.activities.exportation.settings.labels.LabelTranslator;

public class NoteLabelAdapter implements NoteLabelProvider {
    private final DocumentSettings delegate;

    private NoteLabelAdapter(DocumentSettings delegate) {
        this.delegate = delegate;
    }

    /**
     * The only way to build an adapter, since the constructor is private.
     */
    public static NoteLabelProvider wrap(DocumentSettings delegate) {
        return new NoteLabelAdapter(delegate);
    }

    public static Single<NoteLabelProvider> loadRemoteLabels(Context context, SharedRepository faceRepository, long projectId) {
        return LabelTranslator.loadFromLocal(context, faceRepository, projectId).map(NoteLabelAdapter::wrap);
    }

    public static Single<NoteLabelProvider> loadStoredLabels(Context context, SharedRepository faceRepository, long projectId) {
        return LabelTranslator.loadFromLocalAsync(context, faceRepository, projectId).map(NoteLabelAdapter::wrap);
    }

    @Override
    public String noteLabel(String label) {
        return this.delegate.format("Note-#", label);
    }
}
