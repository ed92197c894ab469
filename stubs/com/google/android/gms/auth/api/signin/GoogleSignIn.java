// Stand-in for play-services-auth's com.google.android.gms.auth.api.signin.GoogleSignIn: the
// entry points of Google sign-in. The signed-in account (an e-mail) is kept in this app's shared
// preferences "com.google.android.gms.signin"; the sign-in screen (SignInHubActivity) takes the
// account named by the system property "reportandrun.google.account".
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    public static final String ACCOUNT_PROPERTY = "reportandrun.google.account";
    static final String EXTRA_ACCOUNT = "googleSignInAccount";
    static final String EXTRA_STATUS = "googleSignInStatus";
    private static final String PREFERENCES = "com.google.android.gms.signin";
    private static final String KEY_ACCOUNT = "defaultGoogleSignInAccount";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context.getApplicationContext() != null ? context.getApplicationContext() : context, options);
    }

    /**
     * Null when no account is signed in.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        final String email = preferences(context).getString(KEY_ACCOUNT, null);
        return email == null ? null : new GoogleSignInAccount(email);
    }

    /**
     * Reads the result the sign-in screen handed back: the account, or the failure's status.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        }
        final String email = data.getStringExtra(EXTRA_ACCOUNT);
        if (email != null) {
            return Tasks.forResult(new GoogleSignInAccount(email));
        }
        return Tasks.forException(new ApiException(new Status(
                data.getIntExtra(EXTRA_STATUS, GoogleSignInStatusCodes.INTERNAL_ERROR))));
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    static void storeAccount(Context context, String email) {
        final SharedPreferences.Editor editor = preferences(context).edit();
        if (email == null) {
            editor.remove(KEY_ACCOUNT);
        } else {
            editor.putString(KEY_ACCOUNT, email);
        }
        editor.apply();
    }
}
