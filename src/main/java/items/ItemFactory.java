package items;

import app.annotation.Annotation2;

/**
 * Wraps a recognised annotation into an {@link AnnotationItem}.
 */
public final class ItemFactory {
    public static final ItemFactory INSTANCE = new ItemFactory();

    private ItemFactory() {
    }

    public AnnotationItem create(Annotation2 annotation) {
        return new AnnotationItem(annotation);
    }
}
