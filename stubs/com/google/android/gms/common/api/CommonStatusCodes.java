// Stand-in for play-services-basement's com.google.android.gms.common.api.CommonStatusCodes: the
// status codes the sign-in stand-in answers with.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int INTERNAL_ERROR = 8;

    protected CommonStatusCodes() {
    }
}
