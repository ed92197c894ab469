package generator;

/**
 * Follows one document generation and can cancel it.
 */
public interface GenerationListener {
    void onProgress(int value, int total);

    boolean isCancelled();

    void onError(Exception e);
}
