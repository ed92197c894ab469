// Stand-in for play-services-auth's sign-in screen (SignInHubActivity), declared in the app's
// manifest. It shows nothing: it signs in the account named by the system property
// "reportandrun.google.account" (an e-mail address) and finishes with it, or finishes with
// SIGN_IN_FAILED when the property names no e-mail address.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {

    static boolean isEmailAddress(String s) {
        final int at = s == null ? -1 : s.indexOf('@');
        return at > 0 && at < s.length() - 1 && s.indexOf('@', at + 1) < 0 && s.trim().equals(s);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String email = System.getProperty(GoogleSignIn.ACCOUNT_PROPERTY);
        if (isEmailAddress(email)) {
            GoogleSignIn.storeAccount(this, email);
            setResult(RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, email));
        } else {
            setResult(RESULT_CANCELED, new Intent().putExtra(GoogleSignIn.EXTRA_STATUS, GoogleSignInStatusCodes.SIGN_IN_FAILED));
        }
        finish();
    }
}
