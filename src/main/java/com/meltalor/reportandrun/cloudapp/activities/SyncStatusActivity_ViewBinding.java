/*
 * Binds SyncStatusActivity's views from a layout and wires the pause button to onPauseSync. The
 * constructor fills the three view fields and keeps the button in pauseView for later removal.
 * unbind nulls them and removes the listener, and it may run only once.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meltalor.reportandrun.R;

import ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class SyncStatusActivity_ViewBinding implements Unbinder {
  private SyncStatusActivity target;

  private View pauseView;

  public SyncStatusActivity_ViewBinding(SyncStatusActivity target, View source) {
    this.target = target;

    View view;
    target.statusText = Utils.findRequiredViewAsType(source, R.id.current_status, "field 'statusText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // The button is looked up once and serves both as the pauseButton field and as the click
    // target.
    view = Utils.findRequiredView(source, R.id.pause_button, "field 'pauseButton' and method 'onPauseSync'");
    target.pauseButton = Utils.castView(view, R.id.pause_button, "field 'pauseButton'", Button.class);
    pauseView = view;
    // Clicks go through DebouncedClickListener, whose onDebouncedClick calls onPauseSync.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onPauseSync();
      }
    });
  }

  // clears the bound views and the click listener
  @Override
  public void unbind() {
    SyncStatusActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusText = null;
    target.progressBar = null;
    target.pauseButton = null;

    pauseView.setOnClickListener(null);
    pauseView = null;
  }
}
