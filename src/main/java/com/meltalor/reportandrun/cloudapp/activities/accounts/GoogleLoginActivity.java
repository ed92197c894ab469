/*
 * Sign-in runs in two steps. The Google sign-in screen is launched for a result, and its ID token
 * goes to RepCloudAccount.loginByGoogle on an io thread, with the outcome handled on the main
 * thread. The two injected flags decide what success does and how back behaves. showProgress and
 * showError keep the spinner, button and error text in step, and the pending login subscription is
 * held so onDestroy can dispose it.
 */
package com.meltalor.reportandrun.cloudapp.activities.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.f2prateek.dart.Dart;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.RepCloudSemanticError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Signs in to the cloud with a Google account: the Google sign-in screen yields an ID token, the
 * cloud server exchanges it for the app's tokens (RepCloudAccount.loginByGoogle). On success the
 * cloud loader opens (showMembershipOnSuccess) or the screen returns RESULT_OK to its caller. A
 * refused login shows the server's error.
 */
public class GoogleLoginActivity extends AppCompatActivity {

    private static final String TAG = "GoogleLoginActivity";
    /**
     * Ties onActivityResult to the Google sign-in intent; results with any other request code are
     * ignored.
     */
    static final int REQUEST_SIGN_IN = 4100;

    /** Open the cloud loader (and so the memberships) after signing in. */
    Boolean showMembershipOnSuccess = false;
    /** Back does not leave this screen (it is the first screen of the task). */
    Boolean disableBack = false;

    private ProgressBar progressBar;
    private TextView errorMessage;
    private Button signInButton;
    private Disposable login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_login);
        // Fills the two flags from the launch intent's extras, so it must run before anything
        // reads them.
        Dart.inject(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.activity_report_and_run_cloud_signin_title);

        progressBar = findViewById(R.id.progress_bar);
        errorMessage = findViewById(R.id.error_message);
        signInButton = findViewById(R.id.google_sign_in_button);
        signInButton.setOnClickListener(v -> startSignIn());

        // A non-null state means the activity is being recreated and sign-in was already started;
        // starting it again would open a second sign-in screen.
        if (savedInstanceState == null) {
            startSignIn();
        }
    }

    private void startSignIn() {
        showProgress(true);
        // requestIdToken with the server client id makes the returned account carry an ID token
        // meant for the cloud server, which login passes on.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.google_server_client_id))
                .build();
        startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), REQUEST_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SIGN_IN) {
            return;
        }
        try {
            // getResult throws ApiException when sign-in did not succeed, including when the user
            // backs out, so those cases land in the catch and show an error.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            login(account.getIdToken());
        } catch (ApiException e) {
            Log.w(TAG, "Google sign-in failed: " + e.getStatusCode());
            showError(getString(R.string.google_sign_in_failed));
        }
    }

    private void login(String idToken) {
        // A session left by a soft logout is replaced by the new login.
        if (RepCloudAccount.isLoggedIn()) {
            onLoggedIn(RepCloudAccount.getCurrent());
            return;
        }
        // The token exchange runs on an io thread and both callbacks run on the main thread,
        // because they touch views and finish the activity.
        login = RepCloudAccount.loginByGoogle(idToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoggedIn, this::onLoginFailed);
    }

    private void onLoggedIn(RepCloudAccount account) {
        showProgress(false);
        // Boolean.TRUE.equals treats a null flag the same as false.
        if (Boolean.TRUE.equals(showMembershipOnSuccess)) {
            // the loader caches the user and loads the memberships
            Intent intent = Henson.with(this)
                    .repCloudLoader()
                    .forceRemoteCheck(true)
                    .showManagedRoleDialog(true)
                    .userInitiated(true)
                    .build();
            // NEW_TASK with CLEAR_TASK removes this task's activities, so back from the loader
            // cannot return to the sign-in screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            // Without a ReportAndRunApplication the sync is skipped, but RESULT_OK is still set.
            if (getApplication() instanceof ReportAndRunApplication) {
                ((ReportAndRunApplication) getApplication()).syncCurrentUser();
            }
            setResult(RESULT_OK);
        }
        finish();
    }

    private void onLoginFailed(Throwable error) {
        Log.w(TAG, "login refused", error);
        // Errors that are not already semantic errors go through tryFrom; the null check below
        // covers the case where it finds none.
        RepCloudSemanticError semanticError = error instanceof RepCloudSemanticError
                ? (RepCloudSemanticError) error : RepCloudSemanticError.tryFrom(error);
        // The server's message is used only when its error response lists at least one error.
        // Otherwise the throwable's message is shown, and String.valueOf turns a null message into
        // "null".
        String reason = semanticError != null && semanticError.getErrorResponse() != null
                && !semanticError.getErrorResponse().errors.isEmpty()
                ? semanticError.getErrorResponse().getMessage() : String.valueOf(error.getMessage());
        showError(getString(R.string.login_refused, reason));
    }

    /**
     * Hiding the progress leaves the error text untouched, so showError can reveal its message
     * right after.
     */
    private void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        signInButton.setEnabled(!show);
        if (show) {
            errorMessage.setVisibility(View.GONE);
        }
    }

    private void showError(String message) {
        showProgress(false);
        errorMessage.setText(message);
        errorMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, so back cannot skip past
        // sign-in.
        if (Boolean.TRUE.equals(disableBack)) {
            moveTaskToBack(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // login stays null when no token exchange was started, for example when an account was
        // already logged in.
        if (login != null) {
            login.dispose();
        }
        super.onDestroy();
    }
}
