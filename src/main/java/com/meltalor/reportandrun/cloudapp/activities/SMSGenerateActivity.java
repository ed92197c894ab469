/*
 * Turns report items into images and hands them to a share chooser. onCreate reads the extras and
 * starts ImageGenerationTask with the ids. Its background step loads labels, converts the report
 * with ReportPdfConverter, then either copies the item files or renders images into a directory,
 * and builds the share Intent. onPostExecute turns a recorded error into a dialog; otherwise it
 * starts the chooser and finishes the activity.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.activities.exportation.InternalConversionException;
import com.meltalor.reportandrun.cloudapp.activities.exportation.ReportPdfConverter;
import com.meltalor.reportandrun.cloudapp.activities.exportation.settings.labels.LabelTranslator;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.DeletedResourceException;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.UserWillNotBeAuthorizedException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.advert.SmsImageExporter;
import app.util.DialogUtils;
import app.util.EqualityUtils;
import app.util.ErrorReporter;
import app.util.HtmlUtils;
import app.util.MediaStoreLookup;
import app.util.StringUtils;

import model.ImageType;
import model.ReportItem2;

import analytics.AnalyticsEvents;

public class SMSGenerateActivity extends androidx.appcompat.app.AppCompatActivity implements DialogUtils.QuitListener{

    public long space_id;
    public SharedResourceId report_id;
    public ArrayList<SharedResourceId> ids;
    /**
     * This is null when the extra is absent, and only a true value selects copying the item files
     * instead of rendering them.
     */
    public Boolean is_raw;
    /**
     * Set in onCreate and cleared in onPostExecute, so onDestroy cancels only a task that has not
     * yet delivered its result.
     */
    private ImageGenerationTask imageTask;

    /**
     * Joins the plain text of every Paragraph item's title with no separator, e.g. titles "A" and
     * "B" give "AB". Returns an empty string when no item is a Paragraph.
     */
    private String collectParagraphText(ReportItem2[] reportItems) {
        StringBuilder paragraphText = new StringBuilder();
        for(ReportItem2 reportItem : reportItems){
            if(reportItem.type == ImageType.Paragraph){
                paragraphText.append(HtmlUtils.toPlainText(reportItem.title));
            }
        }
        return paragraphText.toString();
    }

    private class ImageGenerationTask extends AsyncTask<SharedResourceId, Integer, Intent> {
        private ReportPdfConverter exporter;
        /**
         * Holds the failure caught in doInBackground or recorded by insertImages; onPostExecute
         * reads this field, not the null result, to choose a dialog.
         */
        Exception error;

        // progress is not reported
        private void onProgress(int done, int total) {
        }

        @Override
        protected Intent doInBackground(SharedResourceId... report_ids) {
            ArrayList<Uri> imageUris = new ArrayList<>();
            ReportItem2[] reportItems;
            String[] paths;
            try {
                // blockingGet waits for the labels on this worker thread; the labels are used only
                // by renderItemImages.
                LabelTranslator labels = (LabelTranslator) LabelTranslator.loadFromLocalAsync(SMSGenerateActivity.this, RepCloudAccount.getCurrent().getSharedRepository(), space_id).blockingGet();
                exporter = new ReportPdfConverter(SMSGenerateActivity.this, space_id, report_id, report_ids, RepCloudAccount.getCurrent()::getCurrentUser, RepCloudAccount.getCurrent().getPermissionService());
                exporter.convert((done, total) -> this.onProgress(done, total));
                // The items come from the converted report data, so convert must run before this
                // line.
                reportItems = exporter.getReportData().normalize().items;
                String directory_name = EqualityUtils.equalsBooleans(is_raw, Boolean.TRUE) ? getString(R.string.external_raw_image_directory) : getString(R.string.single_image_directory);
                String full_local_directory;
                // From Q on, files go under the app's external files directory, e.g. <files
                // dir>/cloud/<directory>; File(File, String) resolves the leading slash under the
                // parent. Earlier versions use <Pictures>/<app directory>/<directory>.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    String relative_path = String.format("/cloud/%s", directory_name);
                    File media_directory = SMSGenerateActivity.this.getExternalFilesDir(null);
                    File final_media_directory=  new File(media_directory, relative_path);
                    full_local_directory = final_media_directory.getAbsolutePath();
                }
                else{
                    String relative_path = String.format("/%s/%s",
                            SMSGenerateActivity.this.getString(R.string.report_and_run_directory),
                            directory_name);
                    File media_directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    File final_media_directory=  new File(media_directory, relative_path);
                    full_local_directory = final_media_directory.getAbsolutePath();
                }

                // paths[i] is expected to belong to reportItems[i], and insertImages relies on
                // that pairing for the image descriptions.
                paths = EqualityUtils.equalsBooleans(is_raw,true) ? SmsImageExporter.copyItemFiles(full_local_directory, reportItems) :
                        SmsImageExporter.renderItemImages(SMSGenerateActivity.this, full_local_directory, exporter.getPageLayout().normalize(),exporter.getReportData(), labels, lastInvalidationTime(), reportItems);
                // From Q on, the application builds the share Intent straight from the file paths,
                // so the MediaStore insertion and everything after the try block run only on older
                // versions.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    return ((ReportAndRunApplication) getApplication()).createMultiShareIntent(Arrays.asList(paths), collectParagraphText(reportItems));
                }
                insertImages(paths, imageUris, reportItems);
            }
            catch(Exception e) {
                e.printStackTrace();
                error = e;
                return null;
            }
            String paragraphItemstext = collectParagraphText(reportItems);
            // no images: share the text only
            if(paths.length == 0 && !StringUtils.isBlankString(paragraphItemstext)){
                Intent in = new Intent("android.intent.action.SEND");
                in.setType("text/plain");
                in.putExtra(Intent.EXTRA_TEXT, paragraphItemstext);
                String title = getResources().getString(R.string.share);
                return Intent.createChooser(in, title);
            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            if(!StringUtils.isEmptyString(paragraphItemstext)){
                shareIntent.putExtra(Intent.EXTRA_TEXT, paragraphItemstext);
            }

            shareIntent.setType("image/jpg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris);
            // Lets the app picked in the chooser read the MediaStore Uris.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return Intent.createChooser(shareIntent, getString(R.string.single_image_export_send_intent_title));
        }

        private void startIntentAndFinish(Intent in, DialogInterface dialogInterface, int i){
            startActivity(in);
            finish();
        }
        @Override
        protected void onPostExecute(Intent in) {
            // Cleared first so that onDestroy no longer cancels a finished task.
            imageTask = null;
            // Errors are checked from most to least specific. A denied permission offers a retry,
            // a deleted resource shows a message, and anything else shows the stack trace; each
            // path returns without sharing.
            if(error instanceof InternalConversionException && error.getCause() instanceof UserWillNotBeAuthorizedException){
                DialogUtils.showNoPermissionDialogRetry(SMSGenerateActivity.this, SMSGenerateActivity.this::finish);
                return;
            }
            if(error instanceof InternalConversionException && error.getCause() instanceof DeletedResourceException){
                DialogUtils.showMessageDialogRun(SMSGenerateActivity.this, getString(R.string.generate_document_generation_error_dialog_title), getString(R.string.resource_deleted), SMSGenerateActivity.this::finish);
                return;
            }
            if(error != null) {
                DialogUtils.showErrorDialogQuit(SMSGenerateActivity.this, getString(R.string.processing_image_error_message), ErrorReporter.getStackTraceText(error), true);
                return;
            }

            // exporter is set whenever error is null, because it is created before convert. After
            // a refresh failure the user can still share: accepting the dialog starts the intent
            // and finishes.
            Throwable last_refresh_throwable = exporter.getLastRefreshThrowable();
            if(last_refresh_throwable != null){
                new AlertDialog.Builder(SMSGenerateActivity.this)
                        .setTitle(R.string.information_dialog_title)
                        .setMessage(R.string.error_during_refresh)
                        .setPositiveButton(R.string.accept, (dialogInterface, i) -> startIntentAndFinish(in, dialogInterface, i))
                        .show();
                return;
            }

            //if still here, success
            finish();
            // finish comes before startActivity here; the guards skip starting when the task was
            // cancelled or produced no intent.
            if(!isCancelled() && error == null && in != null){
                startActivity(in);
            }
        }

        /**
         * Registers each file with MediaStore and appends one Uri per path, in path order.
         */
        private void insertImages(String[] paths, ArrayList<Uri> imageUris, ReportItem2[] reportItems) {
            for (int i = 0; i < paths.length; i++) {
                Uri uri = null;
                ContentValues image = new ContentValues();
                image.put(MediaStore.Images.Media.DESCRIPTION, reportItems[i].title);
                image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                image.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    image.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                }
                // The DATA column carries the file path, so the media entry points at the file
                // already written.
                image.put(MediaStore.MediaColumns.DATA, paths[i]);
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
                if(uri == null){
                    // When insert returns null, the Uri is looked up by path instead.
                    uri = MediaStoreLookup.findImageUri(getContentResolver(), paths[i]);
                }
                if(uri == null){
                    // The loop keeps going and adds the null Uri anyway; the error stored here
                    // later sends onPostExecute to the generic error dialog even though an intent
                    // was built.
                    this.error = new Exception("cannot find the Uri for the image");
                }
                Log.i("SMSGenAct", String.format("generated image: %s at [%s]", reportItems[i].title, uri));
                imageUris.add(uri);
            }
        }
    }

    /**
     * Returns the time of the last global export invalidation in milliseconds, which is passed to
     * image rendering.
     */
    private long lastInvalidationTime(){
        return RepCloudAccount.getCurrent().getSharedRepository().getGlobalExportDataStatus().lastInvalidation().getTime();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smsgenerate);
        // Must run before ids is read below, and it throws if a required extra is missing.
        Dart.inject(this);

        ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.named("proc_img"), null);
        ReportAndRunApplication.analyticsTracker.trackView("share");

        imageTask = new ImageGenerationTask();
        imageTask.execute(ids.toArray(new SharedResourceId[ids.size()]));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the worker. onPostExecute then does not run, so no share
        // starts after the activity is gone.
        if(imageTask != null)
            imageTask.cancel(true);
    }

    @Override
    public void close() {
        this.finish();
    }
}
