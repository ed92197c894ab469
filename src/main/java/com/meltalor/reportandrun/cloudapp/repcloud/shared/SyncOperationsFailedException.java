/*
 * Carries the errors gathered during one sync run and classifies them. Some checks need every
 * error to be of one kind (connection, forbidden, missing resource), and others need just one
 * matching error (forbidden, image cap).
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared;

import com.meltalor.reportandrun.cloudapp.repcloud.helpers.ExceptionHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.RepCloudSemanticError;

import java.util.Collections;
import java.util.List;

public class SyncOperationsFailedException extends Throwable {

    private final List<Throwable> errorsDuringLastSync;

    public SyncOperationsFailedException(List<Throwable> errorsDuringSync) {
        super();
        // An empty list is rejected, so every instance holds at least one error.
        if(errorsDuringSync.size() == 0) throw new IllegalArgumentException("Cannot have sync operations failed exception with no exceptions");
        // Wraps the caller's list as a read-only view without copying it, so later changes to that
        // list still show through.
        this.errorsDuringLastSync = Collections.unmodifiableList(errorsDuringSync);
    }

    /**
     * Returns the first forbidden error in list order, or null if there is none.
     */
    public Throwable getFirstForbiddenAccessException() {
        for(Throwable throwable : errorsDuringLastSync) {
            if(ExceptionHelpers.isForbiddenException(throwable)) return throwable;
        }
        return null;
    }

    /**
     * True if any semantic error reports that the image cap was hit; other error types are
     * skipped.
     */
    public boolean hasReachedImageLimitException() {
        for(Throwable throwable : errorsDuringLastSync) {
            if(throwable instanceof RepCloudSemanticError) {
                if(((RepCloudSemanticError) throwable).getErrorResponse().hasHitImageCap()) return true;
            }
        }
        return false;
    }

    /**
     * True only if every error is a temporary connection error; a single error of another kind
     * makes it false.
     */
    public boolean isConnectionException() {
        boolean isConnectionException = true;
        for(Throwable t : errorsDuringLastSync) {
            isConnectionException &= ExceptionHelpers.isTemporaryConnectionException(t);
        }
        return isConnectionException;
    }

    /**
     * Follows the same every-error rule for forbidden errors, unlike
     * getFirstForbiddenAccessException, which needs just one.
     */
    public boolean isForbiddenAccessException() {
        boolean isForbidden = true;
        for(Throwable t : errorsDuringLastSync) {
            isForbidden &= ExceptionHelpers.isForbiddenException(t);
        }
        return isForbidden;
    }

    /**
     * True only if every error is a missing-resource error; the loop stops at the first one that
     * is not.
     */
    public boolean isMissingResourcePushExceptions() {
        if(errorsDuringLastSync.size() == 0) return false;

        boolean isMissingResource = true;
        for(Throwable t : errorsDuringLastSync) {
            if(!ExceptionHelpers.isMissingResourceException(t)) {
                isMissingResource = false;
                break;
            }
        }
        return isMissingResource;
    }

}
