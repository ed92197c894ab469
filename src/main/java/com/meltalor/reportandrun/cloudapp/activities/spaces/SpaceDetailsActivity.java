/*
 * Shows and edits one Space. Text and image views are registered with the base details activity,
 * the header and footer logo types come from two spinners, and their sizes come from measurement
 * dialogs; buildModel folds all four into the model that hasChanges compares with the stored copy.
 * For space owners it fetches the current subscription, which decides whether the cancel and
 * upgrade controls appear. Usage counters are filled after an admin check or after a space screen
 * returns. Remote requests run on the io scheduler and deliver on the main thread, and every
 * subscription is passed to addDisposable.
 */
package com.meltalor.reportandrun.cloudapp.activities.spaces;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity;
import com.meltalor.reportandrun.cloudapp.activities.RequiredTextWatcher;
import com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions.UpgradeCloudSubscriptionActivity;
import com.meltalor.reportandrun.cloudapp.activities.views.RemoteImage;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.AppPurchase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceSubscription;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.UserWillNotBeAuthorizedDebugException;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.UserWillNotBeAuthorizedException;
import com.meltalor.reportandrun.common.billing.BillingApi;
import com.meltalor.reportandrun.common.dialogs.MeasurementDialog;

import settings.Handle;
import app.navigation.ActivityLauncher;
import text.util.Length;
import app.util.DialogUtils;
import app.util.LogSharer;
import app.util.StringUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SpaceDetailsActivity extends BaseRepCloudDetailsActivity<Space> {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.long_title)
    TextView longTitle;
    @BindView(R.id.end_text)
    TextView endText;
    @BindView(R.id.footer_text)
    TextView footerText;
    @BindView(R.id.space_image_count)
    TextView spaceImageCountText;
    @BindView(R.id.space_image_count_progress)
    ProgressBar spaceImageCountProgressBar;
    @BindView(R.id.space_user_count)
    TextView spaceUserCountText;
    @BindView(R.id.space_user_count_progress)
    ProgressBar spaceUserCountProgressBar;
    @BindView(R.id.icon)
    RemoteImage remoteImage;
    @BindView(R.id.footer_icon)
    RemoteImage footerRemoteImage;
    @BindView(R.id.upgrade_space)
    TextView upgradeSpace;
    @BindView(R.id.cancel_space)
    TextView cancelSpace;
    @BindView(R.id.active_cancelled)
    TextView activeCancelled;
    @BindView(R.id.manual_upgrade_required_notice)
    TextView manualUpgradeNotice;
    @BindView(R.id.cancel_space_progress_bar)
    View cancelProgressBar;
    @BindView(R.id.contact_us)
    TextView contactUs;

    @BindView(R.id.header_logo_type_spinner) Spinner headerLogoType;

    @BindView(R.id.footer_logo_type_spinner) Spinner footerLogoType;

    String headerSize;
    String footerSize;

    /**
     * Maps a spinner position to a logo type: 0 is icon and 1 is banner, the same order the show
     * methods select. Any other position, including the value a spinner reports when nothing is
     * selected, throws IllegalArgumentException. Both spinners therefore need an adapter and a
     * selection before buildModel or hasChanges run.
     */
    private Handle logoTypeForPosition(int i) {
        switch (i) {
            case 0:
                return Handle.icon;
            case 1:
                return Handle.banner;
            default:
                throw new IllegalArgumentException();
        }
    }

    private Handle getHeaderLogoType() {
        return logoTypeForPosition(headerLogoType.getSelectedItemPosition());
    }

    private Handle getFooterLogoType() {
        return logoTypeForPosition(footerLogoType.getSelectedItemPosition());
    }

    /**
     * Replaces the adapter with the logo_types strings on every call, then selects the entry for
     * the given type. For any value other than icon or banner, the adapter's default selection is
     * left in place.
     */
    private void showHeaderLogoType(Handle logo_type) {
        headerLogoType.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.logo_types)));
        switch (logo_type) {
            case icon:
                headerLogoType.setSelection(0);
                break;
            case banner:
                headerLogoType.setSelection(1);
                break;
        }
    }

    /**
     * Footer counterpart using the footer_logo_types strings. logoTypeForPosition reads positions
     * 0 and 1 the same way for both arrays.
     */
    private void showFooterLogoType(Handle logo_type) {
        footerLogoType.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.footer_logo_types)));
        switch (logo_type) {
            case icon:
                footerLogoType.setSelection(0);
                break;
            case banner:
                footerLogoType.setSelection(1);
                break;
        }
    }

    /**
     * Error consumer for fetches whose failure should leave the screen unchanged.
     */
    private static void ignoreError(Throwable throwable) throws Exception {
    }

    /**
     * Shows a dialog with the exception's message only for UserWillNotBeAuthorizedDebugException;
     * every other failure ends with no message.
     */
    private void showCancelPermissionError(Throwable throwable) throws Exception {
        if (throwable instanceof UserWillNotBeAuthorizedDebugException) {
            DialogUtils.showMessageDialog(SpaceDetailsActivity.this, getString(R.string.dialog_title_will_not_have_permission_for_operation), throwable.getMessage());
        }
    }

    /**
     * Runs from doFinally once the cancel request ends, whether it succeeded or failed. Posting to
     * the UI thread keeps the visibility change on the main thread whichever thread calls
     * doFinally.
     */
    private void hideCancelProgressOnUiThread() throws Exception {
        runOnUiThread(() -> cancelProgressBar.setVisibility(View.GONE));
    }

    /**
     * Callback for querySubscriptionHistory. With an error and no purchases, it returns without
     * touching the views; otherwise containsPurchase decides. If the current purchase is found,
     * upgrade is shown, enabled and fully opaque, and the manual-upgrade notice and contact link
     * are hidden. If not, upgrade is hidden and dimmed to 0.5 alpha, and the notice and contact
     * link are shown.
     */
    private void updateUpgradeVisibility(AppPurchase currentSubscription, BillingApi billingService, List existingPurchases, Exception e) {
        if (e != null) {
            if (existingPurchases == null || existingPurchases.size() == 0) {
                return;
            }
        }
        boolean contains = UpgradeCloudSubscriptionActivity.containsPurchase(currentSubscription, existingPurchases);
        if (contains) {
            upgradeSpace.setVisibility(View.VISIBLE);
            upgradeSpace.setEnabled(true);
            upgradeSpace.setAlpha(1f);
            manualUpgradeNotice.setVisibility(View.GONE);
            contactUs.setVisibility(View.GONE);
        }
        else {
            upgradeSpace.setVisibility(View.GONE);
            manualUpgradeNotice.setVisibility(View.VISIBLE);
            contactUs.setVisibility(View.VISIBLE);
            upgradeSpace.setAlpha(0.5f);
        }
    }

    /**
     * Positive-button handler of the cancel dialog. The cancel button is hidden and upgrade is
     * disabled before the request, so neither can be tapped while it is pending.
     */
    private void confirmCancelSubscription(DialogInterface dialog, int which) {
        cancelSpace.setVisibility(View.GONE);
        cancelProgressBar.setVisibility(View.VISIBLE);
        upgradeSpace.setEnabled(false);
        upgradeSpace.setAlpha(0.5f);
        // A successful cancel is held back 2000 ms before loadCurrentSubscription fetches the
        // subscription again, and that new state drives the cancel views. Failures go to the base
        // handleError.
        addDisposable(RepCloudAccount.getAPI().getSpaces().cancelSubscription(space_id)
                .delay(2000L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(this::hideCancelProgressOnUiThread)
                .subscribe(this::loadCurrentSubscription, this::handleError));
    }

    /**
     * Success consumer for the repository fetch in onActivityResult; it refreshes both counters
     * from the fetched Space.
     */
    private void updateSpaceCounts(Space fromDatabase) throws Exception {
        updateUserCount(fromDatabase);
        updateImageCount(fromDatabase);
    }

    /**
     * Fills the user counter only when both the count and the maximum are present. For example, 3
     * users of 5 sets the bar's max to 5 and its progress to 3. If either value is null the views
     * keep their earlier state, so after onActivityResult the "..." placeholder stays.
     */
    private void updateUserCount(Space space) {
        if (space.user_count != null && space.max_users != null) {
            spaceUserCountText.setText(getString(R.string.users_used, space.user_count, space.max_users));
            spaceUserCountProgressBar.setIndeterminate(false);
            spaceUserCountProgressBar.setMax(space.max_users.intValue());
            spaceUserCountProgressBar.setProgress(space.user_count.intValue());
            spaceUserCountText.setVisibility(View.VISIBLE);
            spaceUserCountProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule for images: image_count and max_images must both be non-null, otherwise the text
     * and bar keep their earlier text and visibility.
     */
    private void updateImageCount(Space space) {
        if (space.image_count != null && space.max_images != null) {
            spaceImageCountText.setText(getString(R.string.images_used, space.image_count, space.max_images));
            spaceImageCountProgressBar.setIndeterminate(false);
            spaceImageCountProgressBar.setMax(space.max_images.intValue());
            spaceImageCountProgressBar.setProgress(space.image_count.intValue());
            spaceImageCountText.setVisibility(View.VISIBLE);
            spaceImageCountProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On the onModelSet path, this runs only after isAdmin completes for the model.
     */
    private void showSpaceUsage(Space item) throws Exception {
        updateImageCount(item);
        updateUserCount(item);
    }

    private static void ignoreSpaceError(Throwable throwable) throws Exception {
    }

    /**
     * Adds the four logo fields to the base comparison. Logo types are compared by identity and
     * sizes as strings with a null-safe check. Because buildModel reads the spinners, this needs
     * both spinners to hold position 0 or 1.
     */
    @Override
    public boolean hasChanges() {
        Space newInvoice = buildModel();
        Space oldInvoice = copyModel();
        return super.hasChanges()
                || oldInvoice.header_logo_type != newInvoice.header_logo_type
                || !StringUtils.equalsNullSafe(oldInvoice.header_size, newInvoice.header_size)
                || (oldInvoice.footer_logo_type != newInvoice.footer_logo_type
                || !StringUtils.equalsNullSafe(oldInvoice.footer_size, newInvoice.footer_size));
    }

    /**
     * Extends the base model with the spinner selections and the current size strings. These are
     * either the model's own sizes from onModelSet or the last value chosen in a measurement
     * dialog.
     */
    @Override
    protected Space buildModel() {
        Space space = super.buildModel();
        space.header_logo_type = getHeaderLogoType();
        space.header_size = headerSize;
        space.footer_logo_type = getFooterLogoType();
        space.footer_size = footerSize;
        return space;
    }

    /**
     * After the base handling, an authorization refusal also disables both logo spinners.
     */
    @Override
    protected void handleUpdatePermissionError(Throwable throwable) {
        super.handleUpdatePermissionError(throwable);
        if (throwable instanceof UserWillNotBeAuthorizedException) {
            headerLogoType.setEnabled(false);
            footerLogoType.setEnabled(false);
        }
    }

    /**
     * Registers four text views and two remote images with the base class under the model field
     * names given, for example "short_title" for the title view.
     */
    @Override
    protected void onPreBind() {
        super.onPreBind();
        addTextView(title, "short_title");
        addTextView(longTitle, "long_title");
        addTextView(endText, "end_text");
        addTextView(footerText, "footer_text");
        addImage(remoteImage, "image");
        addImage(footerRemoteImage, "footer_logo");
    }

    /**
     * Seeds the size fields and both spinners from the loaded model, so buildModel starts from the
     * stored values. Usage counters are then filled only if isAdmin completes; a failure there is
     * ignored.
     */
    @Override
    protected void onModelSet(Space model) {
        super.onModelSet(model);
        // The short title is the only view here given a required-text watcher.
        RequiredTextWatcher.attach(title);
        headerSize = model.header_size;
        footerSize = model.footer_size;
        showHeaderLogoType(model.header_logo_type);
        showFooterLogoType(model.footer_logo_type);
        addDisposable(getPermissionService()
                .of(model)
                .isAdmin()
                .subscribe(() -> showSpaceUsage(model), space_error -> ignoreSpaceError(space_error)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_space_details;
    }

    /**
     * When a space activity returns RESULT_OK, both counters are reset to "..." while the Space is
     * fetched again from the shared repository by its remote id, and the subscription is fetched
     * again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == ActivityLauncher.SPACE_REQUEST) {
            spaceImageCountText.setText("...");
            spaceUserCountText.setText("...");
            addDisposable(RepCloudAccount.getCurrent()
                    .getSharedRepository()
                    .get(Space.class, SharedResourceId.remoteId(space_id))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::updateSpaceCounts, throwable -> ignoreError(throwable)));
            loadCurrentSubscription();
        }
    }

    /**
     * The four size setters are measurement-dialog listeners. The icon and banner setters for one
     * slot write the same field, so each slot holds one size string: whichever measure was chosen
     * last.
     */
    private void setFooterIconSize(Length size) {
        this.footerSize = size.toString();
    }

    private void setFooterBannerSize(Length size) {
        this.footerSize = size.toString();
    }

    private void setHeaderIconSize(Length size) {
        this.headerSize = size.toString();
    }

    private void setHeaderBannerSize(Length size) {
        this.headerSize = size.toString();
    }

    /**
     * The cancel confirmation appears only when isSpaceOwner completes; otherwise
     * showCancelPermissionError decides whether any message is shown.
     */
    @OnClick(R.id.cancel_space)
    public void onCancelSpace() {
        // inspect permission
        // show cancel confirmation.
        addDisposable(getPermissionService().isSpaceOwner(space_id)
                .subscribe(this::showCancelConfirmation, this::showCancelPermissionError));
    }

    /**
     * The neutral button has no listener and only dismisses the dialog; the positive button is the
     * only path to confirmCancelSubscription.
     */
    private void showCancelConfirmation() throws Exception {
        new AlertDialog.Builder(this)
                .setTitle(R.string.analytics_are_you_sure_dialog_title)
                .setMessage(R.string.cancel_subscription_dialog)
                .setPositiveButton(R.string.confirm, (dialog, which) -> confirmCancelSubscription(dialog, which))
                .setNeutralButton(R.string.cancel, null).show();
    }

    private void openSubscriptionUpgrade() throws Exception {
        ActivityLauncher.openDashboard(this, space_id);
    }

    private void showUpgradePermissionError(Throwable throwable) throws Exception {
        if (throwable instanceof UserWillNotBeAuthorizedDebugException) {
            DialogUtils.showMessageDialog(SpaceDetailsActivity.this, getString(R.string.dialog_title_will_not_have_permission_for_operation), throwable.getMessage());
        }
    }

    /**
     * Same owner check as cancel, with its own error handler that likewise shows a dialog only for
     * the debug exception.
     */
    @OnClick(R.id.upgrade_space)
    public void onUpgradeSpace() {
        addDisposable(getPermissionService().isSpaceOwner(space_id)
                .subscribe(this::openSubscriptionUpgrade, this::showUpgradePermissionError));
    }

    /**
     * Fetches the current subscription off the main thread and applies it on the main thread. Any
     * failure is dropped, so the cancel and upgrade views keep whatever state they had.
     */
    private void loadCurrentSubscription() {
        addDisposable(RepCloudAccount.getAPI().getSpaces()
                .getCurrentSubscription(space_id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::applySubscription, SpaceDetailsActivity::ignoreError));
    }

    @Override
    protected Class<Space> getModelClass() {
        return Space.class;
    }

    /**
     * Makes two independent updates. The billing history query reports back later through
     * updateUpgradeVisibility, while the cancel views are set right away from the purchase. A
     * non-recurring purchase hides both cancel views. A recurring one shows the cancel button if
     * canCancel holds, otherwise the active-cancelled notice if isActiveCancelled holds. If
     * neither holds, the cancel views are left unchanged.
     */
    private void applySubscription(SpaceSubscription spaceSubscription) throws Exception {
        AppPurchase purchase = spaceSubscription.purchase;
        ((ReportAndRunApplication) getApplication())
                .getBillingService()
                .querySubscriptionHistory((s, purchases, throwable) -> {
                    updateUpgradeVisibility(purchase, s, purchases, throwable);
                });
        if (!purchase.isRecurringType()) {
            cancelSpace.setVisibility(View.GONE);
            activeCancelled.setVisibility(View.GONE);
        }
        // this is only shown if we can cancel
        else if (purchase.canCancel()) {
            activeCancelled.setVisibility(View.GONE);
            cancelSpace.setVisibility(View.VISIBLE);
            cancelSpace.setEnabled(true);
            cancelSpace.setAlpha(1f);
        }
        // an active cancelled subscription
        else if (purchase.isActiveCancelled()) {
            cancelSpace.setVisibility(View.GONE);
            activeCancelled.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reached from the contact link that updateUpgradeVisibility shows when the purchase is not
     * found. It opens a chooser for a send intent addressed to LogSharer's support address, with
     * the manual-upgrade text as subject.
     */
    @OnClick(R.id.contact_us)
    public void onContactUs() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{LogSharer.getSupportEmail(this)});
        intent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.manual_upgrade_required));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.contact_developer_body));
        startActivity(Intent.createChooser(intent, getString(R.string.exclamations_contact_us)));
    }

    /**
     * Here the subscription is loaded only when isSpaceOwner completes. For other users the cancel
     * and upgrade views keep their initial state unless a later reload changes them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addDisposable(
                getPermissionService().isSpaceOwner(space_id)
                        .subscribe(
                                this::loadCurrentSubscription
                        , SpaceDetailsActivity::ignoreError));
    }

    /**
     * Does nothing without a model or in View mode. The current header logo type picks the dialog:
     * icon edits a maximum width and banner a maximum height, both seeded from headerSize. Since
     * getHeaderLogoType returns only icon or banner, the default branch is reachable only if that
     * mapping gains more positions.
     */
    @OnClick(R.id.settings_header_logo)
    public void onShowSettingsHeaderLogo(View view) {
        if (hasModel() == false || detailsType == DetailsType.View) return;
        MeasurementDialog dialog;
        Handle headerLogoType = getHeaderLogoType();

        switch (headerLogoType) {
            case icon:
                dialog = MeasurementDialog.newInstance(getString(R.string.max_icon_width), headerSize);
                dialog.setListener(this::setHeaderIconSize);
                break;
            case banner:
                dialog = MeasurementDialog.newInstance(getString(R.string.max_banner_height), headerSize);
                dialog.setListener(this::setHeaderBannerSize);
                break;
            default:
                throw new IllegalStateException();
        }

        dialog.show(getSupportFragmentManager(), "SettingsHeaderLogoDialogFragment");
    }

    /**
     * Footer counterpart: it reads getFooterLogoType, seeds the dialog from footerSize and writes
     * back through the footer setters.
     */
    @OnClick(R.id.settings_footer_logo)
    public void onShowSettingsFooterLogo(View view) {
        if (hasModel() == false || detailsType == DetailsType.View) return;
        MeasurementDialog dialog;
        Handle headerLogoType = getFooterLogoType();
        switch (headerLogoType) {
            case icon:
                dialog = MeasurementDialog.newInstance(getString(R.string.max_icon_width), footerSize);
                dialog.setListener(this::setFooterIconSize);
                break;
            case banner:
                dialog = MeasurementDialog.newInstance(getString(R.string.max_banner_height), footerSize);
                dialog.setListener(this::setFooterBannerSize);
                break;
            default:
                throw new IllegalStateException();
        }

        dialog.show(getSupportFragmentManager(), "SettingsFooterLogoDialogFragment");
    }
}
