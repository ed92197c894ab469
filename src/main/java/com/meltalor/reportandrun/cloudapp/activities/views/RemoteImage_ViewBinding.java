/*
 * Binds RemoteImage's child views and its click handler from the source view, and undoes that in
 * unbind. The image view is looked up once and used as both a field and the click target, and
 * clicks are forwarded to onClick after a type check. unbind clears the fields and removes the
 * listener, and calling it a second time throws.
 */
package com.meltalor.reportandrun.cloudapp.activities.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class RemoteImage_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the null is the marker that bindings are cleared.
   */
  private RemoteImage target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View clickableView;

  public RemoteImage_ViewBinding(RemoteImage target, View source) {
    this.target = target;

    View clickableView = Utils.findRequiredView(source, R.id.remote_image_view, "field 'imageView' and method 'onClick'");
    target.imageView = Utils.castView(clickableView, R.id.remote_image_view, "field 'imageView'", ImageView.class);
    this.clickableView = clickableView;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to onClick.
    this.clickableView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(Utils.castParam(view, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.imageLoadingMessage = Utils.findRequiredViewAsType(source, R.id.image_loading_message, "field 'imageLoadingMessage'", TextView.class);
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
  }

  @Override
  public void unbind() {
    RemoteImage target = this.target;
    // A second unbind fails here rather than silently nulling fields on an already cleared
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.progressBar = null;
    target.imageLoadingMessage = null;
    target.progress = null;

    // Removing the listener drops the anonymous class's reference to target, so the view stops
    // routing clicks to it.
    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
