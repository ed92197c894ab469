// Stand-in for play-services-auth's com.google.android.gms.auth.api.signin.GoogleSignInAccount:
// the signed-in account. The stand-in's accounts are e-mail addresses, and the e-mail serves as
// the account's ID token.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return email;
    }
}
