package app.labels;

import android.content.Context;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;

import document.DocumentSettings;
import observer.u_2;
import notes.NoteLabelProvider;

import com.meltalor.reportandrun.cloudapp.activities.exportation.settings.labels.LabelTranslator;

/**
 * Adapts DocumentSettings to NoteLabelProvider so notes use the document's translated labels.
 */
public class NoteLabelAdapter implements NoteLabelProvider {
    private final DocumentSettings delegate;

    private NoteLabelAdapter(DocumentSettings delegate) {
        this.delegate = delegate;
    }

    /**
     * Each call returns a fresh adapter over the given settings.
     */
    public static NoteLabelProvider wrap(DocumentSettings delegate) {
        return new NoteLabelAdapter(delegate);
    }

    public static u_2<NoteLabelProvider> loadRemoteLabels(Context context, SharedRepository faceRepository, long projectId) {
        return LabelTranslator.loadFromLocal(context, faceRepository, projectId).p(NoteLabelAdapter::wrap);
    }

    public static u_2<NoteLabelProvider> loadStoredLabels(Context context, SharedRepository faceRepository, long projectId) {
        return LabelTranslator.loadFromLocalAsync(context, faceRepository, projectId).p(NoteLabelAdapter::wrap);
    }

    @Override
    public String noteLabel(String label) {
        return this.delegate.format("Note-#", label);
    }
}
