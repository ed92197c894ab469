// Stand-in for play-services-auth's com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.CommonStatusCodes;

/**
 * Only two sign-in codes are defined; the library also has SIGN_IN_CURRENTLY_IN_PROGRESS (12502).
 */
public final class GoogleSignInStatusCodes extends CommonStatusCodes {
    public static final int SIGN_IN_FAILED = 12500;
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignInStatusCodes() {
    }
}
