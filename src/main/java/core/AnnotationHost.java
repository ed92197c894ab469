package core;

import app.annotation.NoteAnnotation;
import notes.NoteLabelProvider;
import overflow.OverflowIdProvider;

/**
 * The list that holds the on-screen annotations (the AnnotationView, or the renderer that draws a
 * collection onto a bitmap). Shapes use it to find the shapes they refer to and to number
 * overflow notes.
 */
public interface AnnotationHost {
    /**
     * @return the first annotation whose remote id equals {@code id}, or null (also for a null id)
     */
    Annotation findByRemoteId(Long id);

    /**
     * @return the position of the annotation in the list, -1 if absent
     */
    int indexOf(Annotation annotation);

    /**
     * @return the annotation at the position, or null for a position out of range
     */
    Annotation getAt(int index);

    /**
     * @return the text size, in image units, of a note shown by this host
     */
    float getTextSize(NoteAnnotation note);

    NoteLabelProvider getOverflowFormatter();

    OverflowIdProvider getOverflowIdProvider();
}
