package signin;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.c_2;

import result.PendingResult;

public interface SignOutOperation {
    /**
     * The sign-out outcome is reported later, through the Status in the returned pending result.
     */
    PendingResult<Status> signOut(final c_2 forMediator);
}
