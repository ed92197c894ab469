/*
 * Finds the login screen's views inside a root view, stores them in the activity's fields, and
 * sends clicks on four controls to activity methods through debounced listeners. The constructor
 * does all the wiring. unbind undoes it once, nulling the fields and detaching every listener; a
 * second unbind throws IllegalStateException.
 */
package com.meltalor.reportandrun.cloudapp.activities.accounts;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import com.meltalor.reportandrun.R;

import ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class RepCloudLoginActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; once unbind sets it to null, any later unbind call fails.
   */
  private RepCloudLoginActivity target;

  /**
   * Each clickable view is kept here so unbind can detach its listener, including views such as
   * create-account and reset-password that have no field on the activity.
   */
  private View logoutButtonView;

  private View createAccountView;

  private View resetPasswordView;

  private View signInButtonView;

  public RepCloudLoginActivity_ViewBinding(final RepCloudLoginActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the activity field and appears in the failure message if the
    // layout has no view with this id.
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmailView'", EditText.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordView'", EditText.class);
    target.mProgressView = Utils.findRequiredView(source, R.id.progress_frame, "field 'mProgressView'");
    target.mLoginFormView = Utils.findRequiredView(source, R.id.login_form, "field 'mLoginFormView'");
    // One lookup serves two uses: the view is cast to the Button field and also gets the logout
    // listener, which is why the description names both.
    view = Utils.findRequiredView(source, R.id.logout_button, "field 'mLogoutButton' and method 'logout'");
    target.mLogoutButton = Utils.castView(view, R.id.logout_button, "field 'mLogoutButton'", Button.class);
    logoutButtonView = view;
    // Each anonymous listener holds the final target and forwards the click to one activity
    // method.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.logout();
      }
    });
    // This view only gets a click handler and no activity field, so the local copy kept for unbind
    // is the only reference to it.
    view = Utils.findRequiredView(source, R.id.create_account, "method 'onCreateAccount'");
    createAccountView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onCreateAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_password, "method 'onResetPassword'");
    resetPasswordView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onResetPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_sign_in_button, "method 'onSignIn'");
    signInButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onSignIn();
      }
    });
  }

  @Override
  public void unbind() {
    RepCloudLoginActivity target = this.target;
    // Reading target into a local and clearing the field first means a repeated unbind fails here
    // rather than touching views that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailView = null;
    target.mPasswordView = null;
    target.mProgressView = null;
    target.mLoginFormView = null;
    target.mLogoutButton = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer keep it reachable.
    logoutButtonView.setOnClickListener(null);
    logoutButtonView = null;
    createAccountView.setOnClickListener(null);
    createAccountView = null;
    resetPasswordView.setOnClickListener(null);
    resetPasswordView = null;
    signInButtonView.setOnClickListener(null);
    signInButtonView = null;
  }

}
