/*
 * Attaches debounced click listeners to a DeletedUserAccountActivity's logout and contact buttons
 * and routes them to onLogout and onContactUs. Both views are required, so a missing id throws
 * during construction. unbind removes both listeners and drops the view references.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import android.view.View;

import butterknife.Unbinder;

import com.meltalor.reportandrun.R;

import ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class DeletedUserAccountActivity_ViewBinding implements Unbinder {
  private DeletedUserAccountActivity target;

  private View logoutView;

  private View contactUsView;

  public DeletedUserAccountActivity_ViewBinding(final DeletedUserAccountActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.logout_button, "method 'onLogout'");
    logoutView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_us, "method 'onContactUs'");
    contactUsView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onContactUs();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners stops later clicks from calling into the unbound activity.
    logoutView.setOnClickListener(null);
    logoutView = null;
    contactUsView.setOnClickListener(null);
    contactUsView = null;
  }
}
