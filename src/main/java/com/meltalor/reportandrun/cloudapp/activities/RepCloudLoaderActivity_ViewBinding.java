/*
 * Connects the loader activity's layout to its fields and click handlers. The constructor looks up
 * six views by id, casts each to its field type and assigns it. It gives the contact, retry and
 * logout buttons debounced listeners that call onContact, onRetry and onLogout. unbind reverses
 * this by nulling the fields and detaching the listeners, and can succeed only once.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meltalor.reportandrun.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RepCloudLoaderActivity_ViewBinding implements Unbinder {
  private RepCloudLoaderActivity target;

  private View contactButtonView;

  private View retryButtonView;

  private View logoutButtonView;

  public RepCloudLoaderActivity_ViewBinding(RepCloudLoaderActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws an exception naming the field, rather than
    // leaving the field null.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'errorMessage'", TextView.class);
    target.downloadMessage = Utils.findRequiredViewAsType(source, R.id.download_message, "field 'downloadMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.contact_button, "field 'contactButton' and method 'onContact'");
    target.contactButton = Utils.castView(view, R.id.contact_button, "field 'contactButton'", Button.class);
    contactButtonView = view;
    // The debouncing listener drops a repeat click that arrives before it re-enables, so a double
    // tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.retry_button, "field 'retryButton' and method 'onRetry'");
    target.retryButton = Utils.castView(view, R.id.retry_button, "field 'retryButton'", Button.class);
    retryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_button, "field 'logoutButton' and method 'onLogout'");
    target.logoutButton = Utils.castView(view, R.id.logout_button, "field 'logoutButton'", Button.class);
    logoutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLogout();
      }
    });
  }

  @Override
  public void unbind() {
    RepCloudLoaderActivity target = this.target;
    // Clearing target first makes a second call throw instead of touching nulled views. The button
    // views are kept in their own fields so their listeners can still be removed here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.errorMessage = null;
    target.downloadMessage = null;
    target.contactButton = null;
    target.retryButton = null;
    target.logoutButton = null;

    contactButtonView.setOnClickListener(null);
    contactButtonView = null;
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
    logoutButtonView.setOnClickListener(null);
    logoutButtonView = null;
  }
}
