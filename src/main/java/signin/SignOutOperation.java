/*
 * Contract for signing out through a given API client, with the outcome delivered later as a
 * Status.
 */
package signin;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface SignOutOperation {
    PendingResult<Status> signOut(final GoogleApiClient forMediator);
}
