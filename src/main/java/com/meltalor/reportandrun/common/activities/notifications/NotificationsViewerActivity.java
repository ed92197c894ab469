/*
 * Shows the notifications of one type in a RecyclerView. onCreate injects the type extra, starts
 * loading that type's source on the IO thread and fills the adapter on the main thread. Rows are
 * marked new when their date is after the last-viewed time from the settings. Action buttons carry
 * an action id in their tag, and dispatchAction maps that id to a screen or web page. When paused,
 * the loaded list is passed to markNotificationsSeen, and the load is disposed in onDestroy.
 */
package com.meltalor.reportandrun.common.activities.notifications;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.common.activities.AppChangeNoticeActivity;
import com.meltalor.reportandrun.common.dialogs.ContactUsDialogFragment;
import com.meltalor.reportandrun.common.support.ProposedFeatureListActivity;
import com.meltalor.reportandrun.localapp.activities.user.UserDetails;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.storage.ReportSettings;

import base.BaseActivity;

import analytics.AnalyticsEvents;

public class NotificationsViewerActivity extends BaseActivity {
    /**
     * Holds the last list delivered by the source; until the load finishes it is null, and that is
     * what onPause passes on.
     */
    private List<Notification> notifications;

    /**
     * Set by Dart.inject from the required intent extra, so it has to be injected before it is
     * used.
     */
    int notificationType;

    private Disposable loadSubscription;

    //region Adapter
    class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> implements View.OnClickListener {
        /**
         * Starts as an empty list, so the view can ask for the item count before data arrives.
         */
        private List<Notification> items = Collections.emptyList();
        /**
         * The cutoff for the bell marker: only notifications dated strictly after it count as new.
         */
        private final Date lastSeen;

        public NotificationsAdapter(Date lastSeen) {
            this.lastSeen = lastSeen;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_notification, parent, false);
            return new ViewHolder(itemView);
        }

        public void setItems(List<Notification> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onClick(View v) {
            // The tag was set to the notification's action id when the row was bound.
            dispatchAction((Integer) v.getTag());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Guards against a position outside the current list, in which case the row is left
            // unchanged.
            if (position >= items.size() || position < 0) {
                return;
            }

            final Notification notification = items.get(position);
            // Example: with lastSeen on the 1st, a notification dated the 3rd is new and gets a
            // bell, and one dated on the 1st is not new.
            boolean isNew = notification.date.after(this.lastSeen);

            // A pinned notification gets the pin marker and never the bell, even when it is new.
            if (notification.pinned) {
                holder.title.setText("📌 " + getString(notification.titleRes));
            } else {
                if (isNew) {
                    holder.title.setText("🔔 " + getString(notification.titleRes));
                } else {
                    holder.title.setText(getString(notification.titleRes) + "");
                }
            }

            holder.date.setText(DateFormat.getDateInstance(DateFormat.SHORT)
                    .format(notification.date));

            // The resource-id overload of setText is used here, unlike the title, which is built
            // from a formatted string.
            holder.description.setText(notification.descriptionRes);

            // Views are recycled, so every branch resets visibility and the listener that an
            // earlier row may have set.
            if (!notification.hasAction) {
                holder.action.setVisibility(View.GONE);
                holder.action.setOnClickListener(null);

            } else {
                holder.action.setVisibility(View.VISIBLE);
                holder.action.setText(notification.actionTextRes);
                holder.action.setTag(notification.actionId);

                holder.action.setOnClickListener(this);
            }

            if (!notification.hasIcon) {
                holder.icon.setVisibility(View.GONE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                // Only reached when hasIcon is true, so the -1 placeholder id is never looked up.
                holder.icon.setImageDrawable(holder.icon.getResources().getDrawable(notification.iconRes));
            }
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder {
            final View rootView;
            @BindView(R.id.title)
            TextView title;
            @BindView(R.id.date)
            TextView date;
            @BindView(R.id.description)
            TextView description;
            @BindView(R.id.action)
            Button action;
            @BindView(R.id.icon)
            ImageView icon;

            /**
             * Butter Knife fills the annotated fields through the generated ViewBinding.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                ButterKnife.bind(this, itemView);
            }
        }
    }
    //endregion

    private void showNotifications(NotificationsAdapter adapter, List<Notification> notifications) throws Exception {
        // Stores the list for onPause, then replaces the adapter's items and redraws every row.
        this.notifications = notifications;
        adapter.setItems(notifications);
        adapter.notifyDataSetChanged();
    }

    /**
     * Load failures are ignored, so the list stays empty.
     */
    private static void ignoreLoadError(Throwable throwable) throws Exception {

    }

    /**
     * Maps an action id to a destination; an unknown id does nothing.
     */
    private void dispatchAction(int actionId) {
        if (actionId == R.id.show_cloud_subscription) {
            // A user who is not logged in goes to login and is shown membership afterwards;
            // otherwise the cloud loader is forced to check the server and show the managed-role
            // dialog.
            if (!RepCloudAccount.isLoggedIn()) {
                startActivity(Henson.with(this)
                        .googleLogin()
                        .showMembershipOnSuccess(true)
                        .build());
            } else {
                final Intent intent = Henson.with(this)
                        .repCloudLoader()
                        .forceRemoteCheck(true)
                        .showManagedRoleDialog(true)
                        .build();
                startActivity(intent);
            }
        } else if (actionId == R.id.check_user_details) {
            startActivity(new Intent(this, UserDetails.class));
        } else if (actionId == R.id.show_video_training) {
            // Opens an external video playlist through whatever app handles the link.
            String url = "https://www.youtube.com/playlist?list=PL_ls6I3LliETE7h2HaTfmIvm7d3hwtkBc";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } else if (actionId == R.id.vote) {
            startActivity(new Intent(this, ProposedFeatureListActivity.class));
        } else if (actionId == R.id.show_integrate) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(getString(R.string.play_store_integrate_uri)));
            startActivity(i);
        } else if (actionId == R.id.show_app_change_notice) {
            startActivity(new Intent(this, AppChangeNoticeActivity.class));
        } else if(actionId == R.id.show_survey) {
            this.showSurvey();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the load below, which reads notificationType.
        Dart.inject(this);
        setContentView(R.layout.activity_notifications_viewer);
        ReportAndRunApplication.analytics.logEvent(AnalyticsEvents.eventName("notifications", "ant"), null);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ReportSettings settings = ReportSettings.load(this);

        TextView appVersion = (TextView) findViewById(R.id.version_text);
        appVersion.setText(getString(R.string.help_overview_app_version, "1.14.2"));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the last-viewed time once, so the new markers are fixed for this
        // screen's life.
        NotificationsAdapter adapter = new NotificationsAdapter(settings.lastViewedNotifications);


        recyclerView.setAdapter(adapter);

        // The source is chosen by notification type, and its result is delivered on the main
        // thread because it updates the adapter.
        loadSubscription = NotificationFactory.getNotifications(this.notificationType, this.getApp())
                .load()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(n -> showNotifications(adapter, n),
                        NotificationsViewerActivity::ignoreLoadError);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_notifications_viewer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The feedback item opens the contact dialog tagged with this screen's name; other items
        // go to the base class.
        if (id == R.id.feedback) {
            ContactUsDialogFragment.showDialog(this, "notifications");
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so leaving the screen or opening an action's target both record the
        // loaded notifications as seen.
        this.markNotificationsSeen(notifications);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending load from calling back into a destroyed activity.
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
        super.onDestroy();
    }
}
