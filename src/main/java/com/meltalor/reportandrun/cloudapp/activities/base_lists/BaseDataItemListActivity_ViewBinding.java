/*
 * Binds BaseDataItemListActivity's views after the parent class has bound its own. It fills each
 * view field from the root view, using the required lookups that fail when an id is absent or has
 * the wrong type. It also wires the empty-list icon's clicks to onClickEmptyListAction.
 */
package com.meltalor.reportandrun.cloudapp.activities.base_lists;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudActivity_ViewBinding;

import ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class BaseDataItemListActivity_ViewBinding extends BaseRepCloudActivity_ViewBinding {
  private BaseDataItemListActivity target;

  /**
   * Holds the empty-list icon view that carries the click listener.
   */
  private View target3;

  @UiThread
  public BaseDataItemListActivity_ViewBinding(BaseDataItemListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.actionContainer = Utils.findRequiredView(source, R.id.empty_list_action_container, "field 'actionContainer'");
    target.actionText = Utils.findRequiredViewAsType(source, R.id.empty_list_action_text, "field 'actionText'", TextView.class);
    // The icon is both a field and a click target, so it is looked up once, cast to ImageView for
    // the field, and kept in target3.
    view = Utils.findRequiredView(source, R.id.empty_list_action_icon, "field 'actionIcon' and method 'onClickEmptyListAction'");
    target.actionIcon = Utils.castView(view, R.id.empty_list_action_icon, "field 'actionIcon'", ImageView.class);
    target3 = view;
    // Clicks reach onClickEmptyListAction through DebouncedClickListener's onDebouncedClick, not
    // through a plain onClick.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickEmptyListAction();
      }
    });
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search, "field 'searchView'", SearchView.class);
  }
}
