package kotlin.base;

/**
 * Placeholder object used to signal that the initializer block hasn't run yet
 */
public final class UninitializedValue {
    /**
     * The sentinel is compared by identity, so an initializer that returns null still counts as
     * initialized.
     */
    public static final UninitializedValue INSTANCE= new UninitializedValue();
    private UninitializedValue() {
    }
}
