/*
 * Debug screen whose options menu triggers test actions: faking billing and subscription states,
 * filling the legacy repository with generated sample reports, clearing stored data, forcing error
 * dialogs and crashes, exporting the cloud database and feeding events to the feedback system.
 * onOptionsItemSelected dispatches each menu id to a handler, and some handlers open list dialogs
 * built with ListDialogBuilder whose items call the int-taking methods here. Several paths cast
 * app services to debug types (SubscriptionProxy, DebugSubscriptionConfig, DebugBillingService),
 * so they throw ClassCastException unless the app supplies those types. Billing calls answer
 * through callbacks taking the billing API, a result and an exception that is null on success.
 */
package com.meltalor.reportandrun.common.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.PurchaseHistoryRecord;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.User;
import com.meltalor.reportandrun.common.billing.BillingApi;
import com.meltalor.reportandrun.common.billing.DebugBillingService;
import com.meltalor.reportandrun.common.billing.PurchaseResult;
import com.meltalor.reportandrun.common.feedbacker.Event;
import com.meltalor.reportandrun.common.feedbacker.FeedbackInteractions;
import com.meltalor.reportandrun.common.feedbacker.Feedbacker;
import com.meltalor.reportandrun.common.feedbacker.UserEventFactory;
import com.meltalor.reportandrun.common.feedbacker.dialog.InteractionDialogFragment;
import com.meltalor.reportandrun.localapp.activities.data.ImageMigrationActivity;
import com.meltalor.reportandrun.localapp.activities.report_item.ReportItemListActivity;
import com.meltalor.reportandrun.localapp.subscriptions.PackType;
import com.meltalor.reportandrun.localapp.subscriptions.SubscriptionProxy;
import com.meltalor.reportandrun.localapp.subscriptions.AccessLevel;
import com.meltalor.reportandrun.localapp.subscriptions.Feature;

import app.legacy.LegacyRepository;

import app.terms.TermsListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.storage.ReportSettings;

import app.subscriptions.DebugSubscriptionConfig;

import app.util.DialogUtils;
import app.util.FileCopyUtils;
import app.util.ListDialogBuilder;
import app.util.StringUtils;

import data.model.Session;

import feedback.FeedbackDialog;

import base.BaseActivity;

public class DebugActivity extends BaseActivity implements TermsListener {

    /**
     * Static, so it is shared by every instance for the life of the process; it numbers both the
     * cache file names and the label drawn into test images, and each generated image advances it
     * twice.
     */
    private static int imageCounter;

    /**
     * Creates 3 × 10 = 30 sessions, each resolved into a folder by the folder store and given two
     * freshly generated test images, so 60 image files are written to the cache. For i = 1, j = 4
     * the description is description_1_4 and the location is location_1, so each location is
     * shared by ten sessions. Locale.US keeps the formatted digits ASCII whatever the device
     * locale is.
     */
    private void insertSampleReports() {
        LegacyRepository repository = getApp().getDatabaseV1();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 10; j++) {
                Session session = new Session();
                session.description = String.format(Locale.US, "description_%d_%d", i, j);
                session.location = String.format(Locale.US, "location_%d", i);
                // Later calls use the session returned by resolveFolder, not the one just built.
                Session annotated = repository.getFolderStore().resolveFolder(session);
                // An IOException from any of these four calls is printed and skips only the rest
                // of this session; the loops go on with the next one.
                try {
                    repository.getMediaStore().createItem(annotated, getTestImageUri(), 0);
                    repository.getMediaStore().createItem(annotated, getTestImageUri(), 0);
                    // Item 0 is read back twice after the writes; the returned values are
                    // discarded.
                    repository.getMediaStore().getItem(annotated, 0);
                    repository.getMediaStore().getItem(annotated, 0);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Passes the record list to showPurchases whatever the error argument holds.
     */
    private void onPurchaseHistoryQueried(
            BillingApi billingApi,
            List<PurchaseHistoryRecord> result,
            Exception error
    )
    {
        showPurchases(result);
    }

    /**
     * Callback for the queryPurchases call made by the buy_footer menu item: a null error shows a
     * toast, anything else goes to DialogUtils.handleBillingException for display.
     */
    private void onFooterPurchased(
            BillingApi billingApi,
            PurchaseResult result,
            Exception error
    ) {
        if(error == null)
        {
            Toast.makeText(this, "Footer Purchased", Toast.LENGTH_LONG).show();
        }
        else
        {
            DialogUtils.handleBillingException(this, error);
        }
    }

    /**
     * Callback for consumePurchase of the footer product; the Void result carries nothing, so only
     * the error decides between the toast and the billing error dialog.
     */
    private void onFooterConsumed(
            BillingApi billingApi,
            Void result,
            Exception error
    )
    {
        if(error == null)
        {
            Toast.makeText(this, "Footer Purchased", Toast.LENGTH_LONG).show();
        }
        else
        {
            DialogUtils.handleBillingException(this, error);
        }
    }

    /**
     * Callback for the com_pack_01 subscribe flow started by the buy_subscription menu item, with
     * the same success and error split as the footer callbacks.
     */
    private void onSubscriptionBought(BillingApi billingApi, PurchaseResult result, Exception error)
    {
        if(error == null)
        {
            Toast.makeText(this, "Success!!", Toast.LENGTH_LONG).show();
        }
        else
        {
            DialogUtils.handleBillingException(this, error);
        }
    }

    /**
     * Calls beginTrial for text templates 28 times in a row. The int parameter lets the method
     * serve as a ListDialogBuilder.ItemListener by method reference, which passes in the selected
     * item id.
     */
    private void consumeTextTemplateAccess(int itemId)
    {
        for(int i = 0; i < 28; i++)
        {
            getApp().getSubscriptions().beginTrial(Feature.TextTemplates);
        }
    }

    /**
     * Same pattern as consumeTextTemplateAccess, with 28 beginTrial calls for paragraphs.
     */
    private void consumeParagraphAccess(int itemId)
    {
        for(int i = 0; i < 28; i++)
        {
            getApp().getSubscriptions().beginTrial(Feature.Paragraphs);
        }
    }

    /**
     * Same pattern, with 13 beginTrial calls for full-page images.
     */
    private void consumeFullPageImageAccess(int itemId)
    {
        for(int i = 0; i < 13; i++)
        {
            getApp().getSubscriptions().beginTrial(Feature.FullPageImage);
        }
    }

    /**
     * Same pattern, with 7 beginTrial calls for DOCX.
     */
    private void consumeDocxAccess(int itemId)
    {
        for(int i = 0; i < 7; i++)
        {
            getApp().getSubscriptions().beginTrial(Feature.DOCX);
        }
    }

    /**
     * Each show...Info method opens the subscription presenter on one feature; like the consume
     * methods, it takes the item id only to fit the dialog listener signature.
     */
    private void showTextTemplateInfo(int itemId)
    {
        getSubscriptionPresenter().openFeature(Feature.TextTemplates);
    }

    private void showParagraphInfo(int itemId)
    {
        getSubscriptionPresenter().openFeature(Feature.Paragraphs);
    }

    private void showDocxInfo(int itemId)
    {
        getSubscriptionPresenter().openFeature(Feature.DOCX);
    }

    /**
     * Passed where showCoverPageIntroDialog expects a callback, so the dialog can be shown with no
     * follow-up action.
     */
    private static void doNothing(){}

    private void showCoverPageIntroduction(int itemId)
    {
        ReportItemListActivity.showCoverPageIntroDialog(
                this,
                DebugActivity::doNothing
        );
    }

    private void showFullPageImageInfo(int itemId)
    {
        getSubscriptionPresenter().openFeature(Feature.FullPageImage);
    }

    /**
     * Unlike showFullPageImageInfo, this calls showExplanation rather than openFeature for the
     * same feature.
     */
    private void showFullPageImageInfoNoSubscription(int itemId)
    {
        getSubscriptionPresenter().showExplanation(Feature.FullPageImage);
    }

    private void showLogoInfo(int itemId)
    {
        getSubscriptionPresenter().openFeature(Feature.HeaderLogo);
    }

    private void showBannerInfo(int itemId)
    {
        getSubscriptionPresenter().openFeature(Feature.Banners);
    }

    /**
     * Casts the subscriptions object to SubscriptionProxy and calls pauseUpdates on it; the cast
     * throws ClassCastException if the app supplies another implementation.
     */
    private void resetUses(int itemId)
    {
        ((SubscriptionProxy) getApp().getSubscriptions()).pauseUpdates();
    }

    /**
     * The grant methods feed setPackAccess or setModuleAccess, which set a pack type or an
     * access-level override on the subscription proxy; showModuleAccessDialog is their only
     * caller.
     */
    private void grantComPack(int itemId)
    {
        setPackAccess(PackType.ComPack);
    }

    private void grantFullAccess(int itemId)
    {
        setModuleAccess(AccessLevel.Full);
    }

    private void grantFullMeteredAccess(int itemId)
    {
        setModuleAccess(AccessLevel.FullMetered);
    }

    private void grantDeniedAccess(int itemId)
    {
        setModuleAccess(AccessLevel.Denied);
    }

    private void grantHiddenAccess(int itemId)
    {
        setModuleAccess(AccessLevel.Hidden);
    }

    private void grantFooterUnlocked(int itemId)
    {
        setPackAccess(PackType.FooterUnlocked);
    }

    private void grantPreComPack(int itemId)
    {
        setPackAccess(PackType.PreComPack);
    }

    private void grantPostComPack(int itemId)
    {
        setPackAccess(PackType.PostComPack);
    }

    /**
     * Each call writes a new image file to the cache directory and returns a file Uri for it, so
     * two calls give two distinct files.
     */
    private Uri getTestImageUri()
    {
        return Uri.fromFile(
                createTestImageFile()
        );
    }

    private File createTestImageFile()
    {
        // imageCounter++ is evaluated here, before createTestImageStream increments it again while
        // drawing. Starting from 0, the file is image0.jpeg and its drawn label starts with 1; the
        // next file is image2.jpeg. A copy failure is only printed, and the File is returned
        // anyway.
        File testFile = new File(getCacheDir(), "image" + imageCounter++ + ".jpeg");
        try
        {
            FileCopyUtils.copyToFile(createTestImageStream(), testFile);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return testFile;
    }

    /**
     * Precondition: getSubscriptions() must return a SubscriptionProxy, or the cast throws
     * ClassCastException; setOverride then receives the chosen access level.
     */
    private void setModuleAccess(AccessLevel level)
    {
        ((SubscriptionProxy) getApp().getSubscriptions())
                .setOverride(level);
    }

    private void setPackAccess(PackType level)
    {
        ((SubscriptionProxy) getApp().getSubscriptions())
                .setPack(level);
    }

    /**
     * Copies the file at path into shared storage under contentName. From Android 10 (Q) on, it
     * inserts a MediaStore Downloads entry with the given MIME type and writes through the content
     * resolver, with no direct file path needed. On older versions it writes straight into the
     * public Pictures directory with a FileOutputStream, and the MIME type is not used. The stream
     * is closed in finally even if the copy throws, and the IOException then reaches the caller.
     */
    private void saveToDownloads(String contentName, String mimeType, String path) throws IOException
    {
        OutputStream os = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, contentName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
            Uri uri = getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
            os = getContentResolver().openOutputStream(uri);
        }
        else
        {
            String imagesDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).toString();
            File image = new File(imagesDir, contentName);
            os = new FileOutputStream(image);
        }

        // os is null only when openOutputStream returns null; nothing is then written and no error
        // is raised.
        if (os != null)
        {
            try
            {
                FileCopyUtils.copyFileToStream(new File(path), os);
            }
            finally
            {
                os.close();
            }
        }
    }

    /**
     * Offers five ways to exercise error handling: the in-app error and fatal error dialogs, an
     * activity intent with the SEND_LOG action, and two uncaught RuntimeExceptions that differ
     * only in whether the application's default-handler flag is turned off first.
     */
    private void showErrorDialog()
    {
        new ListDialogBuilder(this)
                .addItem(R.id.debug_show_error, R.string.debug_show_error, new ListDialogBuilder.ItemListener()
                {
                    @Override
                    public void onSelected(int id)
                    {
                        DialogUtils.showErrorDialogFull(
                                DebugActivity.this,
                                "Yikes",
                                "Yowser",
                                new NumberFormatException(),
                                false);
                    }
                })
                .addItem(R.id.debug_show_fatal_error, R.string.debug_show_fatal_error, new ListDialogBuilder.ItemListener()
                {
                    @Override
                    public void onSelected(int id)
                    {
                        DialogUtils.showFatalErrorDialog(
                                DebugActivity.this,
                                "Yikes",
                                "Yowser"
                        );
                    }
                })
                .addItem(R.id.debug_show_error_activity, R.string.debug_show_error_activity, new ListDialogBuilder.ItemListener()
                {
                    @Override
                    public void onSelected(int id)
                    {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction("com.meltalor.reportandrun.SEND_LOG");
                        // setPackage limits resolution of the SEND_LOG action to components of
                        // this app; FLAG_ACTIVITY_NEW_TASK starts the target in a new task, and
                        // the error extra carries a fixed string.
                        sendIntent.setPackage(getPackageName());
                        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        sendIntent.putExtra(
                                "error",
                                "Broken");
                        startActivity(sendIntent);
                    }
                })
                .addItem(R.id.debug_uncaught, R.string.debug_uncaught_exception, new ListDialogBuilder.ItemListener()
                {
                    @Override
                    public void onSelected(int id)
                    {
                        ((ReportAndRunApplication) getApplication()).setUseDefaultHandler(false);
                        // The flag is changed before the throw, so anything that reads it during
                        // the crash sees false. Because dialog listeners run on the UI thread,
                        // runOnUiThread runs the lambda at once and the exception escapes uncaught
                        // from the main thread.
                        runOnUiThread(() -> {
                            throw new RuntimeException();
                        });
                    }
                })
                .addItem(R.id.debug_uncaught_default, R.string.debug_uncaught_exception_default, new ListDialogBuilder.ItemListener()
                {
                    @Override
                    public void onSelected(int id)
                    {
                        // Same crash as the previous item, but the default-handler flag is left as
                        // it is.
                        runOnUiThread(() -> {
                            throw new RuntimeException();
                        });
                    }
                })
                .create().show();
    }

    /**
     * The consume items call beginTrial repeatedly, the show items open subscription or
     * introduction screens, and the last item calls resetUses; each method reference receives the
     * selected id.
     */
    private void showMeteredAccessDialog()
    {
        new ListDialogBuilder(this)
                .addItem(R.id.metered_module_access_options, R.string.debug_consume_text_template_module_access, this::consumeTextTemplateAccess)
                .addItem(R.id.debug_consume_paragraph_module_access, R.string.debug_consume_paragraph_module_access, this::consumeParagraphAccess)
                .addItem(R.id.debug_consume_full_page_image_module_access, R.string.debug_consume_full_page_image_module_access, this::consumeFullPageImageAccess)
                .addItem(R.id.debug_consume_docx, R.string.debug_consume_docx_module_access, this::consumeDocxAccess)
                .addItem(R.id.show_text_template_info, R.string.debug_show_text_template_info, this::showTextTemplateInfo)
                .addItem(R.id.show_paragraph_info, R.string.debug_show_paragraph_info, this::showParagraphInfo)
                .addItem(R.id.show_docx_info, R.string.debug_show_docx_info, this::showDocxInfo)
                .addItem(R.id.show_cover_page_introduction_dialog, R.string.debug_show_cover_page, this::showCoverPageIntroduction)
                .addItem(R.id.show_full_page_image_info, R.string.debug_show_full_page_image_info, this::showFullPageImageInfo)
                .addItem(R.id.show_full_page_image_info_no_subscription, R.string.debug_show_full_page_image_info_no_subscription, this::showFullPageImageInfoNoSubscription)
                .addItem(R.id.show_logo_info, R.string.debug_show_logo_info, this::showLogoInfo)
                .addItem(R.id.show_banner_info, R.string.debug_show_banner_info, this::showBannerInfo)
                .addItem(R.id.reset_uses, R.string.debug_reset_uses, this::resetUses)
                .create().show();
    }

    /**
     * Four items set an AccessLevel override through setModuleAccess, and four set a PackType
     * through setPackAccess.
     */
    private void showModuleAccessDialog()
    {
        new ListDialogBuilder(this)
                .addItem(R.id.grant_full_access, R.string.debug_full_module_access, this::grantFullAccess)
                .addItem(R.id.grant_full_metered_access, R.string.debug_full_metered_module_access, this::grantFullMeteredAccess)
                .addItem(R.id.grant_denied_access, R.string.debug_denied_module_access, this::grantDeniedAccess)
                .addItem(R.id.grant_hidden_access, R.string.debug_hidden_module_access, this::grantHiddenAccess)
                .addItem(R.id.grant_user_footer_unlocked, R.string.debug_footer_unlocked_module_access, this::grantFooterUnlocked)
                .addItem(R.id.grant_user_pre_com_pack, R.string.debug_pre_com_pack_module_access, this::grantPreComPack)
                .addItem(R.id.grant_user_post_com_pack, R.string.debug_post_com_pack_module_access, this::grantPostComPack)
                .addItem(R.id.grant_user_com_pack, R.string.debug_com_pack_module_access, this::grantComPack)
                .create().show();
    }

    /**
     * Builds one bullet line per string from each record's getProducts(), with underscores turned into
     * spaces. For example, com_pack_01 becomes "  •   com pack 01".
     */
    private void showPurchases(List<PurchaseHistoryRecord> result)
    {
        String purchaseString;
        StringBuilder s = new StringBuilder();
        for(PurchaseHistoryRecord purchase : result)
        {
            for(String sku : purchase.getProducts())
            {
                s.append("  \u2022   ");
                s.append(sku.replace('_', ' '));
                s.append("\n");
            }
        }
        // A managed cloud account adds one more bullet, labelled disabled or managed by
        // user.disabled and followed by the account email. Nothing is added when no one is logged
        // in, when the cached user is null or when the user is not managed.
        if(RepCloudAccount.isLoggedIn())
        {
            User user = RepCloudAccount.getCurrent().getCachedCurrentUser();
            if(user != null && user.isManaged())
            {
                if(user.disabled)
                {
                    s.append("  \u2022   ");
                    s.append(getString(R.string.disabled_managed_account) + " - " + user.email);
                    s.append("\n");
                }
                else
                {
                    s.append("  \u2022   ");
                    s.append(getString(R.string.managed_account) + " - " + user.email);
                    s.append("\n");
                }
            }
        }
        purchaseString = s.toString();
        // If no bullets were added, the dialog shows "..." instead of an empty message; an empty
        // record list while logged out gives "...".
        DialogUtils.showMessageDialog(this, getString(R.string.check_purchases), StringUtils.isBlankString(purchaseString) ? "..." : purchaseString);
    }

    /**
     * Draws a 500×500 ARGB bitmap: a blue background, ten white filled circles with random centres
     * inside the bitmap and radius 20 to 29 (nextInt(10) + 20), and a black 20-pixel label at x 0,
     * y 250 made of the counter, TEST IMAGE and the current date. The bitmap is JPEG-encoded at
     * quality 90 entirely in memory and returned as a stream over those bytes, so the caller can
     * copy it like a file.
     */
    private static ByteArrayInputStream createTestImageStream()
    {
        Bitmap b = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Random r = new Random();
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        canvas.drawColor(Color.BLUE);
        p.setColor(Color.WHITE);
        for(int i = 0; i < 10; i++)
        {
            canvas.drawCircle(r.nextInt(500), r.nextInt(500), r.nextInt(10) + 20, p);
        }
        p.setColor(Color.BLACK);
        p.setTextSize(20);
        // This is the second increment of the shared counter for each image, after
        // createTestImageFile used it for the file name.
        canvas.drawText(String.valueOf(imageCounter++) + " TEST IMAGE " + new Date(), 0, 250, p);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte [] imageBytes = out.toByteArray();
        return new ByteArrayInputStream(imageBytes);
    }

    /**
     * Casts getApplication() to ReportAndRunApplication so the handlers here reach the app's
     * billing, subscription, database and event services without casting each time.
     */
    @Override
    public ReportAndRunApplication getApp() {
        return (ReportAndRunApplication) getApplication();
    }

    /**
     * The TermsListener callbacks only show a short toast; onError also logs the throwable.
     */
    @Override
    public void onAccept()
    {
        Toast.makeText(DebugActivity.this, "You-sa gone!", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onReject()
    {
        Toast.makeText(DebugActivity.this, "About to logout", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onError(Throwable error)
    {
        Toast.makeText(DebugActivity.this, "Logout failed!", Toast.LENGTH_SHORT)
                .show();
        Log.e("AbstractBaseActivity", "onFailedLogout: ", error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        setToolbar((Toolbar) findViewById(R.id.toolbar));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_debug_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Most handled branches return true to consume the selection; an id matched by no branch
        // goes to super.onOptionsItemSelected.
        int id = item.getItemId();

        if(id == R.id.buy_footer)
        {
            // The buy_footer item runs queryPurchases and reports through onFooterPurchased.
            getApp().getBillingService().queryPurchases(this,this::onFooterPurchased);
            return true;
        }

        if(id == R.id.show_billing_services_dialog)
        {
            DialogUtils.showCouldNotConnectDialog(this);
        }
        else if(id == R.id.consume_footer)
        {
            getApp().getBillingService().consumePurchase("unlock_report_footer", this::onFooterConsumed);
            return true;
        }
        else if(id == R.id.show_app_change_notice)
        {
            startActivity(new Intent(this, AppChangeNoticeActivity.class));
            return true;
        }
        else if(id == R.id.pre_app_change_notice) {
            ((DebugSubscriptionConfig)getSubscriptionConfig()).setUpcoming();
            return true;
        }
        else if(id == R.id.during_app_change_notice) {
            ((DebugSubscriptionConfig)getSubscriptionConfig()).setActiveNow();
            return true;
        }
        else if(id == R.id.during_app_5_days_change_notice) {
            ((DebugSubscriptionConfig)getSubscriptionConfig()).setActiveForDays(5);
            return true;
        }
        else if(id == R.id.post_app_change_notice) {
            ((DebugSubscriptionConfig)getSubscriptionConfig()).setExpired();
            return true;
        }
        else if(id == R.id.clear_user_data)
        {
            // Clears only the ReportSettings preferences; files are left in place, unlike
            // clear_all.
            ReportSettings.clearPreferences(this);
            return true;
        }
        else if(id == R.id.legacy_migration_only)
        {
            // cleanupFiles runs first, so the 30 sample sessions are inserted after the app's
            // files are cleaned up; this variant stays on the debug screen.
            getApp().cleanupFiles();
            insertSampleReports();
            return true;
        }
        else if(id == R.id.legacy_migration)
        {
            getApp().cleanupFiles();
            insertSampleReports();
            Intent intent = new Intent(this, LauncherActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing LauncherActivity in
            // the task before bringing it to the front.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        else if(id == R.id.legacy_migration_failed)
        {
            getApp().cleanupFiles();
            insertSampleReports();
            ReportSettings settings = ReportSettings.load(this);
            // The restructured-directories flag is set and saved before ImageMigrationActivity
            // starts with forceFailure set to true.
            settings.hasRestructuredDirectories = true;
            settings.save(this);
            Intent intent = new Intent(this, ImageMigrationActivity.class);
            intent.putExtra("forceFailure", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        else if(id == R.id.clear_all)
        {
            // Same restart as legacy_migration, but without inserting sample reports.
            getApp().cleanupFiles();
            Intent intent = new Intent(this, LauncherActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        else if(id == R.id.check_purchases)
        {
            checkPurchases();
            return true;
        }
        else if(id == R.id.check_purchases_async)
        {
            checkPurchasesAsync();
            return true;
        }
        else if(id == R.id.clear_event_tracker)
        {
            getApp().getUiEvents().clearAll();
            return true;
        }
        else if(id == R.id.buy_subscription)
        {
            getApp().getBillingService().launchSubscribeFlow(
                    this,
                    "com_pack_01",
                    this::onSubscriptionBought
            );
        }
        else if(id == R.id.module_access_options)
        {
            showModuleAccessDialog();
            return true;
        }
        else if(id == R.id.metered_module_access_options)
        {
            showMeteredAccessDialog();
            return true;
        }
        else if(id == R.id.reset_feedback_dialog)
        {
            FeedbackDialog.clearFeedbackPreferences(this);
            return true;
        }
        else if(id == R.id.debug_errors)
        {
            showErrorDialog();
            return true;
        }
        else if(id == R.id.clear_feedbacker)
        {
            Feedbacker.getInstance().clearAll();
            return true;
        }
        else if(id == R.id.show_logout_dialog)
        {
            DialogUtils.confirmLogout(this);
            return true;
        }
        else if(id == R.id.disable_old_feedback)
        {
            FeedbackDialog.disableFeedbackPrompts(this);
            return true;
        }
        else if(id == R.id.export_cloud_db)
        {
            // getDatabasePath gives the main SQLite file; the -wal and -shm siblings are the
            // write-ahead log and shared-memory files SQLite keeps beside it in WAL mode, so all
            // three are copied. db + "-wal" relies on File.toString(), which returns the path. If
            // one copy throws, the later ones are skipped and the error is only printed.
            File db = getDatabasePath("local-repcloud-db");
            try
            {
                saveToDownloads("cloud_db.db", "application/vnd.sqlite3", db.getPath());
                saveToDownloads("cloud_db.db-wal", "application/vnd.sqlite3", db + "-wal");
                saveToDownloads("cloud_db.db-shm", "application/vnd.sqlite3", db + "-shm");

            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return true;
        }
        else if(id == R.id.show_cloud_opinion)
        {
            // Shows the cloud opinion interaction directly as a dialog fragment tagged
            // ask_about_cloud, rather than through recorded events as the next item does.
            InteractionDialogFragment.newInstance(FeedbackInteractions.createCloudOpinionInteraction())
                    .show(getSupportFragmentManager(), "ask_about_cloud" );
            return true;
        }
        else if(id == R.id.show_cloud_opinion_via_events)
        {
            // Records create_report four times and then before_generate_pdf_cloud five times, each
            // time fetching the activity's feedbacker again from the singleton.
            Feedbacker.getInstance().getActivityFeedbacker(this)
                    .recordEvent(new Event("create_report", "user_event"));
            Feedbacker.getInstance().getActivityFeedbacker(this)
                    .recordEvent(new Event("create_report", "user_event"));
            Feedbacker.getInstance().getActivityFeedbacker(this)
                    .recordEvent(new Event("create_report", "user_event"));
            Feedbacker.getInstance().getActivityFeedbacker(this)
                    .recordEvent(new Event("create_report", "user_event"));
            Feedbacker.getInstance().getActivityFeedbacker(this)
                    .recordEvent(new Event("before_generate_pdf_cloud", "user_event"));
            Feedbacker.getInstance().getActivityFeedbacker(this)
                    .recordEvent(new Event("before_generate_pdf_cloud", "user_event"));
            Feedbacker.getInstance().getActivityFeedbacker(this)
                    .recordEvent(new Event("before_generate_pdf_cloud", "user_event"));
            Feedbacker.getInstance().getActivityFeedbacker(this)
                    .recordEvent(new Event("before_generate_pdf_cloud", "user_event"));
            Feedbacker.getInstance().getActivityFeedbacker(this)
                    .recordEvent(new Event("before_generate_pdf_cloud", "user_event"));
            return true;
        }
        else if(id == R.id.show_compack)
        {
            // show_compack and show_cloud record a user event built by UserEventFactory,
            // not_subscribed or not_subscribed_cloud; show_top_features records a plain
            // show_report_group_list event.
            Feedbacker.getInstance().getActivityFeedbacker(this)
                    .recordEvent(UserEventFactory.createUserEvent("not_subscribed"));
            return true;
        }
        else if(id == R.id.show_cloud)
        {
            Feedbacker.getInstance().getActivityFeedbacker(this)
                    .recordEvent(UserEventFactory.createUserEvent("not_subscribed_cloud"));
            return true;
        }
        else if(id == R.id.show_top_features)
        {
            Feedbacker.getInstance().getActivityFeedbacker(this)
                    .recordEvent(new Event("show_report_group_list", "user_event"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requires the billing service to be a DebugBillingService; the history arrives in
     * onPurchaseHistoryQueried, which shows it through showPurchases.
     */
    protected void checkPurchasesAsync()
    {
        ((DebugBillingService) getApp().getBillingService())
                .queryPurchaseHistory(this::onPurchaseHistoryQueried);
    }
}
