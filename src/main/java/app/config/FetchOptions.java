/*
 * Mutable FetchInfo that carries a timeout in milliseconds, a retry count and the FetchListener
 * that getListener returns. Its fields start at 0, 0 and null until the setters run.
 */
package app.config;

import j5.FetchInfo;
import j5.FetchListener;

public final class FetchOptions implements FetchInfo {
    private long timeoutMillis;

    private int retryCount;

    private FetchListener listener;

    @Override
    public final FetchListener getListener() {
        return listener;
    }

    public final void setListener(FetchListener listener) {
        this.listener = listener;
    }

    public final void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
