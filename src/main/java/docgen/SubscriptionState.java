package docgen;

import document.DelegatingDocumentGenerator;
import document.DocumentGenerator;

/**
 * A generator's settings together with the time they last changed (the newest of the settings,
 * section visibility and label changes it was built from), in milliseconds.
 */
public class SubscriptionState extends DelegatingDocumentGenerator {
    private final long lastModified;

    public SubscriptionState(DocumentGenerator delegate, long lastModified) {
        super(delegate);
        this.lastModified = lastModified;
    }

    public long getLastModified() {
        return lastModified;
    }
}
