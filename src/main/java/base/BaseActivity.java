package base;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.localapp.subscriptions.Feature;
import com.meltalor.reportandrun.localapp.subscriptions.SubscriptionPresenter;
import com.meltalor.reportandrun.localapp.subscriptions.SubscriptionService;

import java.io.File;

import app.imagestore.FolderStore;
import app.imagestore.ImageStore;
import app.imagestore.MediaRecordStore;
import app.imagestore.SearchIndexStore;
import app.imagestore.StoreProvider;
import app.labels.SharedPrefsLabelStrings;
import app.subscriptions.SubscriptionConfig;

import butterknife.Setter;

import subscriptions.policy.PolicyRegistry;
import subscriptions.policy.PolicySetBuilder;

/**
 * The shared base of the app's screens: it joins each screen to the services the Application
 * holds (stores, subscriptions, labels) under the names the screens call, and keeps the screen
 * registered for subscription changes while it exists.
 */
public class BaseActivity extends AppCompatActivity implements ReportAndRunApplication.SubscriptionListener {

    /** The authority of the app's FileProvider (the one ReportAndRunApplication shares through). */
    public static final String FILE_PROVIDER_AUTHORITY = "com.reportandrun.android.fileprovider";

    /** Shows a view for true and hides it (GONE) for false; for ButterKnife's ViewCollections. */
    public static final Setter<View, Boolean> VIEW_TOGGLE =
            (view, visible, index) -> view.setVisibility(visible ? View.VISIBLE : View.GONE);

    /** Set once a screen has passed the startup check in this process. */
    private static boolean startupAcknowledged = false;

    private PolicyRegistry policyRegistry;
    private SubscriptionPresenter subscriptionPresenter;
    private boolean requiresSignIn = true;
    private boolean inForeground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().addSubscriptionListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
    }

    @Override
    protected void onPause() {
        inForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        getApp().removeSubscriptionListener(this);
        super.onDestroy();
    }

    /**
     * Re-applies the registered feature policies on the UI thread (listeners may be told from a
     * background thread).
     */
    @Override
    public void onSubscriptionsChanged() {
        runOnUiThread(this::updateViews);
    }

    // region Application and toolbar

    public ReportAndRunApplication getApp() {
        return (ReportAndRunApplication) getApplication();
    }

    /**
     * Makes the toolbar the action bar, with an up arrow that closes the screen.
     */
    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean isInForeground() {
        return inForeground;
    }

    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    // endregion

    // region Stores (the active database of the Application)

    public StoreProvider getStores() {
        return getApp().getActiveDatabase();
    }

    public ImageStore getImageStore() {
        return getApp().getReadDao();
    }

    public FolderStore getFolderStore() {
        return getApp().getFolderDao();
    }

    public MediaRecordStore getMediaStore() {
        return getApp().getWriteDao();
    }

    public SearchIndexStore getSearchIndex() {
        return getApp().getImageDao();
    }

    public SharedPrefsLabelStrings getLabelStrings() {
        return SharedPrefsLabelStrings.getInstance();
    }

    // endregion

    // region Subscriptions

    public SubscriptionService getSubscriptionService() {
        return getApp().getSubscriptions();
    }

    /**
     * The screen's one subscription presenter (feature checks, upgrade screen, explanations);
     * its refresh() re-applies this screen's feature policies.
     */
    public SubscriptionPresenter getSubscriptionPresenter() {
        if (subscriptionPresenter == null) {
            subscriptionPresenter = new SubscriptionPresenter(this, getSubscriptionService(),
                    getApp().getBillingService(), getPolicyRegistry());
        }
        return subscriptionPresenter;
    }

    private PolicyRegistry getPolicyRegistry() {
        if (policyRegistry == null) {
            policyRegistry = new PolicyRegistry(getSubscriptionService());
        }
        return policyRegistry;
    }

    /**
     * Starts a policy set for one feature; register() adds it to this screen's registry.
     */
    public PolicySetBuilder forFeature(Feature feature) {
        return getPolicyRegistry().builder().withStore(feature);
    }

    /**
     * Applies every registered policy for the current access levels.
     */
    public void updateViews() {
        getPolicyRegistry().applyAll();
    }

    /**
     * True when the feature is denied (Denied or Hidden).
     */
    public boolean isFeatureRestricted(Feature feature) {
        return getSubscriptionService().getAccessLevel(feature).isDenied();
    }

    public SubscriptionConfig getSubscriptionConfig() {
        return getApp().getPdfManager(this);
    }

    /**
     * Re-reads the subscription state; every registered screen is told through
     * onSubscriptionsChanged.
     */
    public void refreshState() {
        getApp().notifySubscriptionsChanged();
    }

    /**
     * Applies the feature policies of the screen after the remote configuration was read.
     */
    public void applySubscriptionConfig(android.app.Activity activity, SubscriptionConfig config) {
        updateViews();
    }

    // endregion

    // region Start-up state

    public class StartupCheck {
        /**
         * True when the database can be opened and no image migration is pending; otherwise the
         * manifest's launcher is started (it routes to the screen that is needed) and this screen finishes.
         */
        public boolean isComplete() {
            if (startupAcknowledged
                    || (getApp().hasDatabaseAccess() && !getApp().needsImageMigration())) {
                return true;
            }
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
            finish();
            return false;
        }

        public void acknowledge() {
            startupAcknowledged = true;
        }
    }

    public StartupCheck getStartupCheck() {
        return new StartupCheck();
    }

    /**
     * True when the local database can be opened.
     */
    public boolean isLocalDataReady() {
        return getApp().hasDatabaseAccess();
    }

    public void setRequiresSignIn(boolean requiresSignIn) {
        this.requiresSignIn = requiresSignIn;
    }

    public boolean isSignInRequired() {
        return requiresSignIn;
    }

    // endregion

    // region Local report screens (items, reports, camera, flags)

    /** Request code of the camera app started by launchCamera; the result is getCameraOutputFile. */
    public static final int REQUEST_CAMERA = 10001;

    /** Request code of the item editors opened by showImportedItem and openParagraphEditor. */
    public static final int REQUEST_ITEM_DETAILS = 4000;

    /** The item an item editor showed last (its "last_item_id" result); -1 when none. */
    private long lastViewedItemId = -1;

    /** The report items (MediaRecordStore) of the active database. */
    public MediaRecordStore getItemRepository() {
        return getApp().getWriteDao();
    }

    /** The reports (FolderStore) of the active database. */
    public FolderStore getSessionRepository() {
        return getApp().getFolderDao();
    }

    /** True once setFlag was called with this name (kept in the Application's UI events). */
    public boolean hasFlag(String name) {
        return getApp().getUiEvents().hasEvent(name);
    }

    public void setFlag(String name) {
        getApp().getUiEvents().recordEvent(name);
    }

    public long getLastViewedItemId() {
        return lastViewedItemId;
    }

    public void clearLastViewItem() {
        lastViewedItemId = -1;
    }

    /**
     * Keeps the "last_item_id" an item editor hands back, so a list can scroll to that item.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.hasExtra("last_item_id")) {
            lastViewedItemId = data.getLongExtra("last_item_id", -1);
        }
    }

    /**
     * Opens an item editor. A screen that was itself started for a result (an editor moving to
     * the next item) passes that request on, so the list still receives the last item shown.
     */
    private void startItemEditor(android.content.Intent intent) {
        if (getCallingActivity() != null) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
        } else {
            startActivityForResult(intent, REQUEST_ITEM_DETAILS);
        }
    }

    /** Opens the image editor of an item; focus puts the cursor in its description. */
    public void showImportedItem(long itemId, boolean groupsEnabled, boolean focus) {
        startItemEditor(com.meltalor.reportandrun.Henson.with(this)
                .imageReportItemDetails()
                .groups_enabled(groupsEnabled)
                .setInitiallyFocus(focus)
                .setItemId(itemId)
                .build());
    }

    /** Opens the image editor of an item without focusing its description. */
    public void showItemDetails(long itemId, boolean groupsEnabled) {
        showImportedItem(itemId, groupsEnabled, false);
    }

    /** Opens the paragraph editor of an item; isNew marks a paragraph just created. */
    public void openParagraphEditor(long itemId, boolean groupsEnabled, boolean focus, boolean isNew) {
        startItemEditor(com.meltalor.reportandrun.Henson.with(this)
                .textReportItemDetails()
                .groups_enabled(groupsEnabled)
                .setInitiallyFocus(focus)
                .setIsNew(isNew)
                .setItemId(itemId)
                .build());
    }

    /** Opens the editor that fits the item's type. */
    public void showItem(data.model.Item item, boolean groupsEnabled) {
        if (item.itemType == com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem.ItemType.Paragraph) {
            openParagraphEditor(item.itemId, groupsEnabled, false, false);
        } else {
            showItemDetails(item.itemId, groupsEnabled);
        }
    }

    /** The file the camera app writes the photo to. */
    public File getCameraOutputFile() {
        return new File(getCacheDir(), "camera/capture.jpg");
    }

    /**
     * Asks the camera app for a photo written to getCameraOutputFile; the result arrives in
     * onActivityResult with REQUEST_CAMERA.
     */
    public void launchCamera() {
        File output = getCameraOutputFile();
        output.getParentFile().mkdirs();
        output.delete();
        android.content.Intent intent = new android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, getFileUri(this, output));
        intent.addFlags(android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (android.content.ActivityNotFoundException e) {
            app.util.DialogUtils.showErrorToast(this, e);
        }
    }

    /**
     * Asks whether to keep unsaved changes: Save runs onSave, Discard closes the screen, and
     * Cancel stays.
     */
    public void confirmSave(Runnable onSave) {
        new android.app.AlertDialog.Builder(this)
                .setTitle(com.meltalor.reportandrun.R.string.confirm_save_title)
                .setPositiveButton(com.meltalor.reportandrun.R.string.save, (dialog, which) -> onSave.run())
                .setNegativeButton(com.meltalor.reportandrun.R.string.discard, (dialog, which) -> finish())
                .setNeutralButton(com.meltalor.reportandrun.R.string.cancel, null)
                .show();
    }

    // endregion

    // region Files

    /**
     * A content URI of the app's FileProvider for the file, to share with other apps.
     */
    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
    }

    public static Uri getShareableUri(Context context, File file) {
        return getFileUri(context, file);
    }

    // endregion

    // region Document and settings screens

    /**
     * Told when the report data a screen shows has changed; such screens refresh themselves.
     */
    public void onDataChanged() {
    }

    /**
     * The name the screen is tracked under.
     */
    public String getScreenName() {
        return getClass().getName();
    }

    /**
     * Asks what to do with unsaved changes when leaving: save (runs onSave, then closes), discard
     * (closes) or stay on the screen.
     */
    public void showUnsavedChangesDialog(Runnable onSave) {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(com.meltalor.reportandrun.R.string.unsaved_changes_dialog_title)
                .setMessage(com.meltalor.reportandrun.R.string.unsaved_changes_dialog_message)
                .setPositiveButton(com.meltalor.reportandrun.R.string.unsaved_changes_save, (dialog, which) -> {
                    onSave.run();
                    finish();
                })
                .setNegativeButton(com.meltalor.reportandrun.R.string.unsaved_changes_discard, (dialog, which) -> finish())
                .setNeutralButton(com.meltalor.reportandrun.R.string.cancel, null)
                .show();
    }

    // endregion

    // region News, survey and purchases

    /**
     * Remembers that the user has seen the news up to now, so only later items show as new; a
     * list that never loaded (null) changes nothing.
     */
    public void markNotificationsSeen(java.util.List<com.meltalor.reportandrun.common.activities.notifications.Notification> notifications) {
        if (notifications == null) {
            return;
        }
        app.storage.ReportSettings settings = app.storage.ReportSettings.load(this);
        settings.lastViewedNotifications = new java.util.Date();
        settings.save(this);
    }

    /**
     * Opens the customer survey in the browser.
     */
    public void showSurvey() {
        try {
            startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(getString(com.meltalor.reportandrun.R.string.survey_url))));
        } catch (android.content.ActivityNotFoundException e) {
            android.widget.Toast.makeText(this, com.meltalor.reportandrun.R.string.error_occurred,
                    android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the store for the active purchases, lets every screen re-read its access, and tells
     * the user which products were found, or that none was.
     */
    public void checkPurchases() {
        getApp().getBillingService().queryActiveSubscriptions((billing, purchases, error) ->
                runOnUiThread(() -> showCheckedPurchases(purchases, error)));
    }

    private void showCheckedPurchases(java.util.List<com.meltalor.reportandrun.common.billing.models.SubPurchase> purchases, Exception error) {
        if (!isAlive()) {
            return;
        }
        String message;
        if (error != null) {
            message = getString(com.meltalor.reportandrun.R.string.could_not_connect_to_server);
        } else {
            getApp().notifySubscriptionsChanged();
            StringBuilder found = new StringBuilder();
            for (com.meltalor.reportandrun.common.billing.models.SubPurchase purchase : purchases) {
                found.append("  \u2022   ").append(purchase.getSku().replace('_', ' ')).append('\n');
            }
            message = found.length() == 0
                    ? getString(com.meltalor.reportandrun.R.string.check_purchases_none_found)
                    : found.toString();
        }
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(com.meltalor.reportandrun.R.string.check_purchases)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    // endregion
}
