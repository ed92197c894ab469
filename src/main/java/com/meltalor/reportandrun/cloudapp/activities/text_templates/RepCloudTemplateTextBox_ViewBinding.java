/*
 * Connects RepCloudTemplateTextBox's label, template button and text field to views found by id in
 * its layout. Clicks on the button are routed to its onClick through a debouncing listener. unbind
 * clears those fields and the listener again.
 */
package com.meltalor.reportandrun.cloudapp.activities.text_templates;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meltalor.reportandrun.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RepCloudTemplateTextBox_ViewBinding implements Unbinder {
  private RepCloudTemplateTextBox target;

  private View addTemplateButtonView;

  public RepCloudTemplateTextBox_ViewBinding(final RepCloudTemplateTextBox target, View source) {
    this.target = target;

    View view;
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    // The button view is kept in addTemplateButtonView so unbind can remove its click listener
    // later.
    view = Utils.findRequiredView(source, R.id.add_template_button, "field 'addTemplateButton' and method 'onClick'");
    target.addTemplateButton = Utils.castView(view, R.id.add_template_button, "field 'addTemplateButton'", ImageButton.class);
    addTemplateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
  }

  @Override
  public void unbind() {
    RepCloudTemplateTextBox target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
    target.addTemplateButton = null;
    target.editText = null;

    addTemplateButtonView.setOnClickListener(null);
    addTemplateButtonView = null;
  }
}
