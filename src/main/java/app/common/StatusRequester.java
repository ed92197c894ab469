package app.common;

import com.google.android.gms.common.api.Status;

import app.result.PendingResult;

/**
 * Entry point for requesting a status from the common service through a connected client.
 */
public interface StatusRequester {

    /**
     * Runs a common service call through the given client.
     *
     * @param client client to run the call with
     * @return the pending status of the call
     */
    PendingResult<Status> requestStatus(com.google.android.gms.common.api.c_2 client);

}
