/*
 * Builds a share intent for the items whose ids arrive in the "_id" long-array extra. A background
 * task loads each item and its folder, renders the item images, and joins the plain text of the
 * paragraph items in position order as the message body. On success the activity finishes and
 * launches the share intent. An IOException is shown in a fatal error dialog instead.
 */
package com.meltalor.reportandrun.localapp.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.localapp.subscriptions.Feature;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.advert.AdvertImageRenderer;
import app.labels.PersistentLabelStrings;
import app.labels.SharedPrefsLabelStrings;
import app.util.DialogUtils;
import app.util.ErrorReporter;
import app.util.HtmlUtils;
import data.model.Item;

import analytics.AnalyticsEvents;

public class SMSGenerateActivity extends AppCompatActivity implements DialogUtils.QuitListener {

    private final PersistentLabelStrings dependencies = SharedPrefsLabelStrings.getInstance();

    private GenerateSmsTask generateTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smsgenerate);

        // Without the "_id" extra there is nothing to share, so the activity closes at once.
        if (getIntent().getExtras() == null || ! getIntent().hasExtra("_id")) {
            finish();
        } else {
            ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.eventName("proc_img"), null);
            ReportAndRunApplication.analyticsTracker.logAction("share");
            long[] ids = getIntent().getLongArrayExtra("_id");

            generateTask = new GenerateSmsTask();
            generateTask.execute(ids);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a running task so it does not go on to finish the activity or start the share
        // after destruction.
        super.onDestroy();
        if (generateTask != null)
            generateTask.cancel(true);
    }

    @Override
    public void close() {
        finish();
    }

    private class GenerateSmsTask extends AsyncTask<long[], Integer, Intent> {

        private Exception error;

        @Override
        protected Intent doInBackground(long[]... longs) {
            // With no argument array the task yields null with no error, which onPostExecute
            // treats as a plain finish.
            if (longs.length == 0)
                return null;

            ReportAndRunApplication app = (ReportAndRunApplication) getApplication();

            long[] selectedIds = longs[0];
            Item[] items = new Item[selectedIds.length];

            // Each item is loaded by id, and its owner is replaced with the full folder record
            // looked up by the owner's id.
            for (int j = 0; j < items.length; j++) {
                items[j] = app.getWriteDao().get(selectedIds[j]);
                items[j].owner = app.getFolderDao().get(items[j].owner.id);
            }

            try {
                // True when the FooterLogo feature is not granted; the renderer receives the
                // negation, which is the granted flag.
                boolean applyFooterLogo = ! app.getSubscriptions().getFeatureAccess(Feature.FooterLogo).isGranted();
                List<String> imageUris = AdvertImageRenderer.renderAdvertImages(
                        SMSGenerateActivity.this,
                        dependencies,
                        !applyFooterLogo,
                        ((ReportAndRunApplication) getApplication()).getReadDao(),
                        items);

                return ((ReportAndRunApplication) getApplication())
                        .createShareIntentWithText(imageUris, buildBody(items));

            } catch (IOException e) {
                // Only an IOException is kept for onPostExecute; other exceptions from loading or
                // rendering are not caught here.
                error = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Intent shareIntent) {
            generateTask = null;

            // A null intent with no stored error means there was no input, so the activity just
            // closes.
            if (shareIntent == null && error == null) {
                finish();
                return;
            }

            if (error != null) {
                DialogUtils.showFatalErrorDialog(
                        SMSGenerateActivity.this,
                        getString(R.string.app_crash_title),
                        ErrorReporter.getStackTraceText(error));
            } else {
                if (isCancelled())
                    return;

                // The activity finishes before starting the share intent, so it does not stay on
                // the back stack.
                finish();
                startActivity(shareIntent);
            }
        }

        /**
         * Arrays.asList is backed by the array, so sorting also reorders items. Paragraph
         * descriptions are appended in ascending position with no separator between them.
         */
        private String buildBody(Item[] items) {
            List<Item> allItems = Arrays.asList(items);
            Collections.sort(allItems, (lhs, rhs) -> compareByIndex(lhs, rhs));

            StringBuilder body = new StringBuilder();
            for (Item item : allItems) {
                if (item.itemType == ReportItem.ItemType.Paragraph)
                    body.append(HtmlUtils.toPlainText(item.description));
            }
            return body.toString();
        }

        /**
         * Ascending by position; positions 2 and 5 give -3, so the item at position 2 comes first.
         */
        private static int compareByIndex(Item lhs, Item rhs) {
            return lhs.position - rhs.position;
        }
    }
}
