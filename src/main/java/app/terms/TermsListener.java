/*
 * Callback set for the outcome of terms acceptance: accepted, rejected, or failed with an error.
 */
package app.terms;

public interface TermsListener {
    void onAccept();
    void onReject();
    void onError(Throwable e);
}
