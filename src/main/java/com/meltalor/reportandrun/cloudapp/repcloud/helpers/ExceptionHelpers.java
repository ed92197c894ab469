/*
 * Classifies errors from network and sync code into the cases callers act on: already purchased,
 * forbidden, image cap reached, missing resource, temporary connection trouble and timeout. Checks
 * combine HTTP status codes from Retrofit's HttpException with the app's own push and sync
 * exception types.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.helpers;

import com.meltalor.reportandrun.cloudapp.repcloud.remote.RepCloudSemanticError;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SyncOperationsFailedException;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.push.ForbiddenPushException;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.push.MissingResourcePushException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

public class ExceptionHelpers {

    public static boolean hasAlreadyUserPurchase(Throwable error) {
        try {
            // Only a 422 response body is parsed. If reading the error body throws IOException,
            // the answer is false rather than a propagated exception.
            return error instanceof HttpException
                    && ((HttpException) error).code() == 422
                    && RepCloudSemanticError.from((HttpException) error).getErrorResponse().hasAlreadyUserPurchase();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isForbiddenException(Throwable e) {
        // A 403 from the server and a ForbiddenPushException are treated alike.
        // isMissingResourceException pairs 404 with MissingResourcePushException the same way.
        return (e instanceof HttpException && ((HttpException) e).code() == 403)
                || e instanceof ForbiddenPushException;
    }

    public static boolean isImageLimitReachedException(Throwable error) {
        return (error instanceof RepCloudSemanticError
                && ((RepCloudSemanticError) error).getErrorResponse().hasHitImageCap())
                || (error instanceof SyncOperationsFailedException
                && ((SyncOperationsFailedException) error).hasReachedImageLimitException());
    }

    public static boolean isMissingResourceException(Throwable e) {
        return (e instanceof HttpException && ((HttpException) e).code() == 404)
                || e instanceof MissingResourcePushException;
    }

    public static boolean isTemporaryConnectionException(Throwable error) {
        // Besides socket-level failures, a sync failure that reports a connection error and an
        // HTTP 503 are also treated as temporary.
        return error instanceof SocketTimeoutException
                || error instanceof NoRouteToHostException
                || error instanceof UnknownHostException
                || error instanceof ConnectException
                || (error instanceof SyncOperationsFailedException
                && ((SyncOperationsFailedException) error).isConnectionException())
                || error instanceof HttpException && ((HttpException) error).code() == 503;
    }

    public static boolean isTimeoutException(Throwable e) {
        // Both java.util.concurrent timeouts and socket timeouts count.
        return e instanceof TimeoutException || e instanceof SocketTimeoutException;
    }
}
