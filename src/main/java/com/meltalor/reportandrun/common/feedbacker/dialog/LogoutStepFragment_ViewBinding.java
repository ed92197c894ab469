/*
 * Binds LogoutStepFragment's confirmation field and message text to an inflated layout and
 * releases them again.
 */
package com.meltalor.reportandrun.common.feedbacker.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class LogoutStepFragment_ViewBinding implements Unbinder {
  private LogoutStepFragment target;

  public LogoutStepFragment_ViewBinding(LogoutStepFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another type, throws with the field named in the message.
    target.logoutConfirmation = Utils.findRequiredViewAsType(source, R.id.logout_confirmation, "field 'logoutConfirmation'", EditText.class);
    target.logoutMessage = Utils.findRequiredViewAsType(source, R.id.logout_message, "field 'logoutMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is cleared first.
    LogoutStepFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoutConfirmation = null;
    target.logoutMessage = null;
  }
}
