/*
 * Runs a logout confirmation step: nothing happens until the user types the lowercased hint text
 * into the confirmation field, then uses the keyboard's send or done action or the dialog's logout
 * button. A matching entry advances the dialog and calls onReject on a TermsListener. It then
 * performs a hard logout of the current cloud account off the main thread and reports success or
 * failure back on the main thread. The dialog's disable button becomes a cancel action.
 */
package com.meltalor.reportandrun.common.feedbacker.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.common.feedbacker.data.InteractionStep;

import app.terms.TermsListener;
import app.util.ObjectUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LogoutStepFragment extends BaseStepFragment {

    @BindView(R.id.logout_confirmation) EditText logoutConfirmation;
    @BindView(R.id.logout_message) TextView logoutMessage;

    /**
     * Runs on an io thread. A false result from hardLogout becomes an exception that the
     * subscriber receives as an error. The application flags change only when the context is a
     * ReportAndRunApplication.
     */
    private void logoutAccount() throws Exception {
        RepCloudAccount currentAccount = RepCloudAccount.getCurrent();
        if (!currentAccount.hardLogout()) {
            throw new Exception();
        }

        Context context = getContext();
        if (context instanceof ReportAndRunApplication) {
            ReportAndRunApplication application =
                    (ReportAndRunApplication) context;

            application.setFeatureEnabled(false);
            application.setMembership(false);
            application.notifySubscriptionsChanged();
        }

    }

    public static LogoutStepFragment newInstance(InteractionStep step) {
        LogoutStepFragment rateUsStepFragment = new LogoutStepFragment();
        rateUsStepFragment.setArguments(createArguments(step));
        return rateUsStepFragment;
    }

    private void onLogoutClicked(View view) {

        attemptLogout();
    }

    /**
     * The entry must equal the hint exactly, including case. onCreateView lowercases the hint, so
     * for a hint of Delete the user must type delete.
     */
    private void attemptLogout() {

        if (!logoutConfirmation.getText().toString()
                .equals(logoutConfirmation.getHint().toString())) {

            logoutConfirmation.setError(getString(
                    R.string.invalid_input));

            return;
        }

        // The dialog advances before the logout starts, so navigation does not wait for the logout
        // to finish.
        getDialog().newStepNavigator().advance();
        // The candidates are the target fragment, then the activity, then a listener whose methods
        // do nothing.
        TermsListener listener = ObjectUtils.firstNonNull(new TermsListener[]{
                (TermsListener) getTargetFragment(),
                (TermsListener) getActivity(),
                new TermsListener() { // no op listener

                    @Override
                    public void onAccept() { }

                    @Override
                    public void onError(Throwable throwable) { }

                    @Override
                    public void onReject() { }
        }});

        listener.onReject();
        // fromAction wraps logoutAccount, so an exception it throws reaches listener::onError. The
        // work runs on the io scheduler, and both callbacks run on the main thread.
        Completable.fromAction(this::logoutAccount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> listener.onAccept(), listener::onError);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_logout_step, null);
        ButterKnife.bind(this, rootView);

        // Lowercasing the hint here sets the exact text that attemptLogout compares against.
        logoutConfirmation.setHint(logoutConfirmation.getHint().toString().toLowerCase());
        logoutConfirmation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Any earlier invalid-input error is cleared on every editor action, before the
                // text is checked again.
                textView.setError(null);

                if(actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE) {

                    attemptLogout();
                    ((InputMethodManager) getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE
                    )).hideSoftInputFromWindow(textView.getWindowToken(), 0);

                    return true;
                }

                return false;
            }
        });

        logoutMessage.setText(getStringParam("logout.prompt"));
        InteractionDialogFragment dialog = getDialog();
        dialog.setCompleteStepAction(
                getString(R.string.repcloud_logout).toLowerCase(),
                this::onLogoutClicked
        );

        // Cancel runs finishStep, inherited from BaseStepFragment, instead of the dialog's default
        // of disabling the interaction in storage.
        dialog.setDisableAction(R.string.cancel, this::finishStep);
        return rootView;
    }

}
