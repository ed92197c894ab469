package items;

import app.annotation.Annotation2;

/**
 * The annotation a finished stroke was recognised as.
 */
public class AnnotationItem {
    private final Annotation2 annotation;

    public AnnotationItem(Annotation2 annotation) {
        this.annotation = annotation;
    }

    public Annotation2 getAnnotation() {
        return annotation;
    }
}
