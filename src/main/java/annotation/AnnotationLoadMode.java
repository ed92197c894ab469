package annotation;

/**
 * How {@code AnnotationView.loadAnnotationData(collection, mode)} treats the loaded data.
 */
public enum AnnotationLoadMode {
    /**
     * The saved state of the item: the undo stack and the modified ids are cleared, so nothing
     * counts as changed until the user edits.
     */
    INITIAL,
    /**
     * Replaces the annotations and leaves the undo stack and the modified ids as they are.
     */
    DEFAULT
}
