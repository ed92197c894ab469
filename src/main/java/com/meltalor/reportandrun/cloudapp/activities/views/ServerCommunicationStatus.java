/*
 * Shows sync status as a bar with a message and at most one action. Callers report sync starts and
 * stops, failures and network changes, which move a SyncState machine, and each change posts a
 * render to the UI thread. Busy and failed renders show progress or the stored error. Idle and
 * offline renders weigh maintenance windows from the StatusActions delegate, image-cap warnings,
 * the paused-sync setting and the pending image-upload count, which is read from the local
 * database off the main thread. A click on either action view goes to the delegate according to
 * the shown actionId, and renderGeneration drops count results older than the latest render.
 */
package com.meltalor.reportandrun.cloudapp.activities.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.helpers.ExceptionHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.push.SyncService;

import app.tracking.NetworkMonitor;
import app.tracking.NetworkType;
import text.util.StringUtils;
import app.util.ObjectUtils;

import java.util.Date;
import java.util.Random;

public class ServerCommunicationStatus extends LinearLayout {
    /**
     * How long, in ms, a stored failure keeps its error before a new failure may replace it; see
     * isFailureExpired.
     */
    private static final int FAILURE_EXPIRY_MILLIS = 2000;
    private static final String TAG = "UI/ServerCommStatus";

    @BindView(R.id.server_communication_status_text)
    public TextView message;
    @BindView(R.id.server_communication_status_action)
    public TextView action;
    @BindView(R.id.server_communication_status_action_button)
    public TextView actionButton;
    /**
     * The logical state, which goToState changes at once while the drawing of it runs later on the
     * UI thread.
     */
    private SyncState state = SyncState.idle;
    /**
     * Id of the action currently shown on either action view; 0 means none, and onClickAction
     * dispatches on it.
     */
    private int actionId = 0;
    private NetworkMonitor networkConnectivity;
    private Throwable lastError;
    private boolean failedWhilePushing;
    private Date failedAt;
    private StatusActions delegate;
    // randomly decides whether maintenance notices take precedence over the pending image count
    private boolean checkMaintenanceFirst = new Random().nextBoolean();
    private Long imageCount;
    @BindView(R.id.image_warning_message)
    public View imageWarningMessage;

    private Long imageLimit;
    private boolean showImageWarnings = true;
    /**
     * Bumped by every applyState; a pending count query delivers its result only if this is
     * unchanged since the query began.
     */
    private int renderGeneration = 0;
    private Boolean showWaitingImagesAction = Boolean.TRUE;

    private boolean isFailureExpired() {
        Date now = new Date();
        // True only in the failed state and more than 2000 ms after failedAt, e.g. failed at
        // t=10000 ms and now t=12500 ms gives 12000 < 12500, so it has expired.
        return state == SyncState.failed && failedAt.getTime() + FAILURE_EXPIRY_MILLIS < now.getTime();
    }

    private void goToState(SyncState state) {
        Log.d(TAG, String.format("goToState: from '%s' to '%s'", this.state, state));

        // The render is queued with the new state as its argument, so assigning the field
        // afterwards does not change what gets drawn.
        postState(state);
        this.state = state;
    }

    public ServerCommunicationStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * inflates the layout and binds the views
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // The layout is attached to this view, and binding afterwards fills the @BindView
            // fields, which stay null until then.
            inflater.inflate(R.layout.view_server_communication_status, this);
        }
        ButterKnife.bind(this);
    }

    private void postState(SyncState state) {

        // post queues the render on the UI thread of the view; several quick state changes give
        // several renders, each with its own state.
        post(() -> applyState(state));
    }

    private void applyState(SyncState state) {
        renderGeneration++;
        // Every render starts from the default dark background, and the maintenance and image-cap
        // branches repaint it afterwards.
        setBackground(new ColorDrawable(getContext().getResources().getColor(R.color.light_black)));
        // Idle hides the bar here, but showPendingCount can make it visible again when there is
        // something to report.
        setVisibility(state == SyncState.idle ? View.GONE : View.VISIBLE);

        switch (state) {
            case offline:
                updateStatus(getContext().getString(R.string.offline));
                break;
            case pushing:
                showSyncProgress();
                break;
            // Pushing and pushing-with-pulling render the same way, through showSyncProgress.
            case pushingAndPulling:
                showSyncProgress();
                break;
            case pulling:
                setText(getContext().getString(R.string.retrieving_data));
                hideAction();
                break;
            case failed:
                showError();
                break;
            case idle:
            default:
                updateStatus("");
                break;
        }
    }

    private void setPrimaryAction(String label, int actionId) {
        setActionWithButton(label, actionId, false);
    }

    private void setSecondaryAction(String label, int actionId) {
        setActionWithButton(label, actionId, true);
    }

    private void setActionWithButton(String label, int actionId, boolean secondary) {
        // Primary actions use the action view and secondary actions use the button view; the other
        // view is hidden, so at most one shows.
        TextView theAction = secondary ? actionButton : action;
        (secondary ? this.action : actionButton).setVisibility(View.GONE);
        theAction.setVisibility(StringUtils.isBlank(label) ? View.GONE : View.VISIBLE);
        theAction.setText(label);
        this.actionId = actionId;
        // Action id 0 disables the view and dims it to half opacity.
        theAction.setEnabled(actionId != 0);
        theAction.setAlpha(actionId != 0 ? 1.0f : 0.5f);
    }

    private void hideAction() {
        // A blank label with id 0 hides the action view, and choosing primary hides the button
        // view, so both end up hidden.
        setPrimaryAction("", 0);
    }

    private void setText(String text) {
        message.setVisibility(StringUtils.isBlank(text) ? View.GONE : View.VISIBLE);
        message.setText(text);
    }

    protected void updateStatus(String text) {
        // Hidden first; showImageLimitWarning shows it again when the cap is reached but uploads
        // are still pending.
        imageWarningMessage.setVisibility(View.GONE);

        // When maintenance goes first, an upcoming window is checked before one in progress, and a
        // shown notice skips the count query.
        if (checkMaintenanceFirst && (showMaintenanceUpcoming() || showMaintenanceInProgress())) {
            return;
        }

        // The count is queried asynchronously, and the result reaches showPendingCount later,
        // unless a newer render has happened in the meantime.
        final int generation = renderGeneration;
        // Counts active image-upload operations on the IO scheduler and delivers the result on the
        // main thread.
        RepCloudAccount.getCurrent().getSharedRepository().getLocalDatabase().getPendingOperationDAO().countActive(PendingOperation.OperationType.IMAGE_UPLOAD_OPERATIONS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((count) -> {
                    if (generation == renderGeneration) {
                        showPendingCount(text, count);
                    }
                });
    }

    /**
     * Chooses the message by priority: the image-cap warning, then paused syncing with a Resume
     * action, then waiting images, then maintenance notices, and only then the caller's text with
     * no action.
     */
    private void showPendingCount(String text, Integer count) throws Exception {
        if (showImageLimitWarning(count)) {
            return;
        }

        if (!RepCloudAccount.getCurrent().getLocalPhoneSettings().automatically_push) {
            setText(getContext().getString(R.string.automatic_syncing_disabled));
            setPrimaryAction(getContext().getString(R.string.resume), R.id.resume_syncing);
            setVisibility(View.VISIBLE);
        } else if (count > 0) {
            int message = R.plurals.server_communication_status_images_waiting;
            // Off Wi-Fi, the wording says the images wait for Wi-Fi, but only when the View action
            // is enabled; e.g. 3 images on mobile data use the for-wifi plural.
            if (getConnectivity() != NetworkType.Wifi && showWaitingImagesAction) {
                message = R.plurals.server_communication_status_images_waiting_for_wifi;
            }

            // The count both picks the plural form and fills the placeholder.
            setText(getContext().getResources().getQuantityString(message, count, count));
            if (showWaitingImagesAction) {
                setPrimaryAction(getContext().getString(R.string.view), R.id.view_pending_images);
            } else {
                hideAction();
            }
            setVisibility(View.VISIBLE);
        } else if (showMaintenanceUpcoming() || showMaintenanceInProgress()) {
            // don't need to do anything, they are set in the functions
        } else {
            setText(text);
            hideAction();
        }
    }

    private boolean showMaintenanceInProgress() {
        // Both time bounds are exclusive: start 12:00, duration 3600000 ms (1 h) and now 12:30
        // match, and the text shows 13:00 relative to now, on a red background.
        if (delegate != null && delegate.getMaintenanceStart() != null) {
            long start = delegate.getMaintenanceStart().getTime();
            long duration = delegate.getMaintenanceDuration();
            long now = app.util.DateUtils2.currentMillis();

            if (now > start && now < (start + duration)) {
                setText(getContext().getString(R.string.maintenance_commences_currently,
                        DateUtils.getRelativeTimeSpanString(delegate.getMaintenanceStart().getTime() + delegate.getMaintenanceDuration())));
                hideAction();
                setVisibility(View.VISIBLE);
                setBackground(new ColorDrawable(getContext().getResources().getColor(R.color.red_faint)));
                return true;
            }
        }
        return false;
    }

    private boolean showMaintenanceUpcoming() {
        if (delegate != null && delegate.getMaintenanceStart() != null) {
            long start = delegate.getMaintenanceStart().getTime();
            long now = app.util.DateUtils2.currentMillis();

            // The lead time opens the window before the start: start 12:00, lead 1800000 ms (30
            // min) and now 11:45 match, and the text shows the start relative to now, on yellow.
            if (now > (start - delegate.getMaintenanceLeadTime()) && now < start) {
                setText(getContext().getString(R.string.maintenance_commences_in, DateUtils.getRelativeTimeSpanString(delegate.getMaintenanceStart().getTime())));
                hideAction();
                setVisibility(View.VISIBLE);
                setBackground(new ColorDrawable(getContext().getResources().getColor(R.color.yellow_faint)));
                return true;
            }
        }
        return false;
    }

    private boolean showImageLimitWarning(Integer count) {
        // Applies only when both counts are positive and usage is above 85%: 90 of 100 is 0.9 and
        // warns, while 85 of 100 is exactly 0.85 and does not.
        if (showImageWarnings && imageCount != null && imageCount > 0 && imageLimit != null && imageLimit > 0 && (1.0f * imageCount)/imageLimit > 0.85f) {
            if (imageCount >= imageLimit) {
                // At or over the cap, the red cap message wins only when no uploads are pending (a
                // null count counts as 0); otherwise the separate warning view appears, and
                // returning false lets the pending-count message show.
                if (ObjectUtils.intOrDefault(count, 0) == 0) {
                    setText(getContext().getString(R.string.warning_short_reached_image_cap, imageCount, imageLimit));
                    setBackground(new ColorDrawable(getContext().getResources().getColor(R.color.red_faint)));
                    setSecondaryAction(getContext().getString(R.string.upgrade), R.id.upgrade_space);
                    setVisibility(View.VISIBLE);
                    return true;
                } else {
                    // Allow pending images to be viewed
                    imageWarningMessage.setVisibility(View.VISIBLE);
                }
            } else {
                // Between 85% and the cap, a yellow low-images warning with an Upgrade button is
                // shown.
                setText(getContext().getString(R.string.warning_low_images, imageCount, imageLimit));
                setBackground(new ColorDrawable(getContext().getResources().getColor(R.color.yellow_faint)));
                setSecondaryAction(getContext().getString(R.string.upgrade), R.id.upgrade_space);
                setVisibility(View.VISIBLE);
                return true;
            }
        }

        return false;
    }

    public void onUpdate(Object event) {
        // The event is ignored; any update just re-renders the current state.
        postState(state);
    }

    public NetworkType getConnectivity() {
        // Without a monitor the network counts as Other, which is not Wi-Fi, so waiting images get
        // the for-wifi wording.
        return networkConnectivity != null ? networkConnectivity.getState() : NetworkType.Other;
    }

    public void notifyFailedSyncing(Throwable throwable, boolean pushing) {
        Log.d(TAG, String.format("notifyFailedSyncing: action[pushing = %b] on '%s''", pushing, state));

        // Offline here means either that the monitor reports no connection or that the repository
        // is in offline mode.
        if (ExceptionHelpers.isTemporaryConnectionException(throwable)) {
            // not a useful exception to display if you are offline
            if (!getConnectivity().isConnected() || RepCloudAccount.getCurrent().getSharedRepository().isOffline()) {
                Log.d(TAG, "notifyFailedSyncing: ignore connectivity exception whilst offline");
                return;
            }
        }

        // Image-limit failures leave the state unchanged; the image-cap warning in
        // showImageLimitWarning depends on the counts from setImageCounts.
        if (ExceptionHelpers.isImageLimitReachedException(throwable)) {
            Log.d(TAG, "notifyFailedSyncing: ignore isImageLimitReachedException");
            return;
        }

        // A new error replaces the stored one only when none is stored or the view has been failed
        // for over 2000 ms; otherwise the earlier error, its pushing flag and its time stay,
        // though the state still becomes failed.
        if (failedAt == null || isFailureExpired()) {
            // persist the message until it expires
            lastError = throwable;
            failedWhilePushing = pushing;
            failedAt = new Date();
        }
        goToState(SyncState.failed);
    }

    public void notifyOfNetworkStatus(NetworkType status) {
        Log.d(TAG, String.format("notifyOfNetworkStatus: action[%s] on '%s''", status, state));

        // goToState updates state synchronously, so the second check sees the result of the first;
        // any state goes offline on None, and only offline returns to idle when a connection is
        // reported.
        if (status == NetworkType.None) goToState(SyncState.offline);
        if (state == SyncState.offline && status != NetworkType.None) goToState(SyncState.idle);
    }

    /**
     * updates the image count and limit used for the image cap warnings
     */
    public void setImageCounts(Long imageCount, Long imageLimit) {
        this.imageCount = imageCount;
        this.imageLimit = imageLimit;
        // Re-renders so that the new counts take effect.
        refresh();
    }

    public void notifyStartedSyncing(boolean pushing) {
        Log.d(TAG, String.format("notifyStartedSyncing: action[pushing = %b] on '%s''", pushing, state));

        if (pushing) {
            // Idle or failed becomes pushing or pulling, and the single state of the other
            // direction becomes pushingAndPulling; offline and repeated starts leave the state
            // unchanged.
            if (state == SyncState.idle || state == SyncState.failed) goToState(SyncState.pushing);
            if (state == SyncState.pulling) goToState(SyncState.pushingAndPulling);
        } else {
            if (state == SyncState.idle || state == SyncState.failed) goToState(SyncState.pulling);
            if (state == SyncState.pushing) goToState(SyncState.pushingAndPulling);
        }
    }

    public void notifyStoppedSyncing(boolean pushing) {
        Log.d(TAG, String.format("notifyStoppedSyncing: action[pushing = %b] on '%s''", pushing, state));

        if (pushing) {
            // Stopping one direction removes it: pushing or pulling alone returns to idle, and
            // pushingAndPulling keeps the other direction; failed and offline are left as they
            // are.
            if (state == SyncState.pushing) goToState(SyncState.idle);
            if (state == SyncState.pushingAndPulling) goToState(SyncState.pulling);
        } else {
            if (state == SyncState.pulling) goToState(SyncState.idle);
            if (state == SyncState.pushingAndPulling) goToState(SyncState.pushing);
        }
    }

    protected void showSyncProgress() {
        SyncService syncService = RepCloudAccount.getCurrent().getSharedRepository().getSyncService();

        // A cancelled sync shows its cancelling text and no action, before any progress is
        // considered.
        if (syncService.isCanceled()) {
            setText(getContext().getString(R.string.communication_status_cancelling));
            hideAction();
            return;
        }

        if (syncService.getSyncCount() > 0) {
            // With a known total, the progress reads completed of total, e.g. 3 of 10, with a
            // Pause action; a total of 0 shows the indeterminate text.
            setText(getContext().getString(R.string.communication_status_pushing, syncService.getSyncCompleted(), syncService.getSyncCount()));
            setPrimaryAction(getContext().getString(R.string.pause), R.id.pause_push);
        } else {
            setText(getContext().getString(R.string.communication_status_indeterminate));
            hideAction();
        }
    }

    private void showError() {
        if (lastError == null) {
            setText(getContext().getString(R.string.error_occurred));
            hideAction();
        } else if (ExceptionHelpers.isTemporaryConnectionException(lastError)) {
            // While a maintenance window is in progress, its notice is shown instead of the
            // connection message.
            if (showMaintenanceInProgress()) {
                return;
            }

            setText(getContext().getString(failedWhilePushing ? R.string.could_not_connect_to_server_whilst_pushing : R.string.could_not_connect_to_server));

            // Failed pushes get no action, and failed pulls get Retry.
            if (failedWhilePushing) {
                hideAction();
            } else {
                setPrimaryAction(getContext().getString(R.string.retry), R.id.retry_refresh);
            }
        } else if (ExceptionHelpers.isForbiddenException(lastError)) {
            setText(getContext().getString(R.string.missing_permission));
            hideAction();
        } else {
            setText(getContext().getString(R.string.error_occurred));
            // Unrecognised errors offer to send a report, which passes lastError to the delegate.
            setPrimaryAction(getContext().getString(R.string.send_error_report_intent_title), R.id.send_report);
        }
    }

    @OnClick({R.id.server_communication_status_action, R.id.server_communication_status_action_button})
    public void onClickAction() {
        Log.i(TAG, "onClickAction: " + state);

        // Opening pending images leaves both action views disabled, and every other action enables
        // them again. The disabled look lasts until a render calls setActionWithButton, which sets
        // it again from the action id.
        boolean enable = true;

        switch (actionId) {
            case R.id.retry_push:
                delegate.retryPush();
                break;
            case R.id.pause_push:
                delegate.pauseSync();
                break;
            case R.id.resume_syncing:
                delegate.resumeSync();
                break;
            case R.id.view_pending_images:
                delegate.viewPendingImages();
                enable = false;
                break;
            case R.id.retry_refresh:
                delegate.retryRefresh();
                break;
            case R.id.send_report:
                delegate.sendErrorReport(lastError);
                break;
            case R.id.upgrade_space:
                delegate.upgradeSpace();
                break;
        }

        setActionEnabled(enable);
        // Re-renders so that the effect of the action, such as paused syncing, shows.
        postState(state);
    }

    @OnClick(R.id.upgrade_space)
    public void onClickUpgrade() {
        if (delegate != null) {
            delegate.upgradeSpace();
        }
    }

    public void refresh() {
        postState(state);
    }

    public void reset() {
        // Goes back to idle, which hides the bar unless a pending count or notice makes it
        // visible.
        goToState(SyncState.idle);
    }

    public void setActionEnabled(boolean enable) {
        action.setEnabled(enable);
        action.setAlpha(enable ? 1.0f : 0.5f);

        actionButton.setEnabled(enable);
        actionButton.setAlpha(enable ? 1.0f : 0.5f);

    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
    }

    public void setDelegate(StatusActions delegate) {
        this.delegate = delegate;
    }

    public void setNetworkConnectivity(NetworkMonitor networkConnectivity) {
        this.networkConnectivity = networkConnectivity;
    }

    public void setShowWaitingImagesAction(Boolean showWaitingImagesAction) {
        this.showWaitingImagesAction = showWaitingImagesAction;
    }



    public interface StateChangeListener {
    }

    public enum SyncState {
        offline,
        pushing,
        pulling,
        pushingAndPulling,
        failed,
        idle
    }

    public interface StatusActions {
        void pauseSync();

        void resumeSync();

        void viewPendingImages();

        void retryPush();

        void retryRefresh();

        void sendErrorReport(Throwable throwable);

        void upgradeSpace();

        Date getMaintenanceStart();

        Long getMaintenanceDuration();

        Long getMaintenanceLeadTime();
    }
}
