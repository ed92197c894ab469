/*
 * Details screen for a text item that adds buttons to append markup snippets to the inherited
 * templateTextBox: headings, rules, key-value lines and page breaks. On resume it checks the
 * Paragraphs feature. With trial uses left it shows the count as the toolbar subtitle; with none
 * left it locks the editor behind a countdown bar. On pause it copies any changed text and group
 * into currentItem, calls beginTrial for items that are not new, and always stores the item
 * through the repository's insert.
 */
package com.meltalor.reportandrun.localapp.activities.report_item;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.localapp.subscriptions.Feature;
import com.meltalor.reportandrun.localapp.subscriptions.SubscriptionService;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.util.DialogUtils;
import app.util.StringUtils;
import app.util.ViewActions;

public class TextReportItemDetailsActivity extends BaseReportItemDetailsActivity {
    /**
     * Non-null only while a countdown is running; onPause cancels it and sets it to null.
     */
    private Timer progressTimer;

    /**
     * These seven markup buttons are disabled and re-enabled together by the countdown.
     */
    @BindViews(
            {
                    R.id.add_heading_1,
                    R.id.add_heading_2,
                    R.id.add_heading_3,
                    R.id.add_horizontal_rule,
                    R.id.add_key_value_pair,
                    R.id.add_key_equals_value_pair,
                    R.id.add_page_break
            }
    )
    List<View> paragraphButtons;

    /**
     * Filled from the required is_new extra; when true, edits do not call beginTrial.
     */
    boolean is_new = false;

    @BindView(R.id.expired_trial)
    View expiredTrial;

    @BindView(R.id.expired_trial_delay_progress)
    ProgressBar expiredTrialDelayProgress;

    /**
     * Locks the editor and buttons, then lowers the bar from 35 by one every 250 ms, about 8.75
     * seconds in all. It throws if a countdown is already running.
     */
    private void startTrialCountdown() {
        if (progressTimer != null) {
            throw new IllegalStateException();
        }
        templateTextBox.setEnabled(false);
        ViewCollections.run(paragraphButtons, ViewActions.DISABLE);
        expiredTrialDelayProgress.setMax(35);
        expiredTrialDelayProgress.setProgress(35);

        progressTimer = new Timer();
        final TimerTask timerTask = new TimerTask() {

            private void updateProgress() {
                // Runs on the UI thread via runOnUiThread, because TimerTask.run executes on the
                // Timer's own thread.
                int progress = expiredTrialDelayProgress.getProgress();
                // At zero the timer is cancelled, the controls are unlocked and the bar is hidden.
                if (progress == 0) {
                    if (progressTimer != null) {
                        progressTimer.cancel();
                    }
                    ViewCollections.run(paragraphButtons, ViewActions.ENABLE);
                    templateTextBox.setEnabled(true);
                    expiredTrialDelayProgress.setVisibility(View.GONE);
                }
                expiredTrialDelayProgress.setProgress(progress - 1);
            }

            @Override
            public void run() {
                 runOnUiThread(this::updateProgress);
            }
        };
        // A delay of 0 makes the first tick run immediately.
        progressTimer.scheduleAtFixedRate(timerTask, 0, 250);
    }

    private void updateTrialState() {
         SubscriptionService subscriptions = getApp().getSubscriptions();
         Feature paragraphs = Feature.Paragraphs;
        // Nothing happens unless access to Paragraphs is granted. Zero remaining uses starts the
        // countdown, a positive count sets the subtitle (for example "3" selects the plural form
        // for 3), and a negative count does nothing.
        if (subscriptions.getAccessLevel(paragraphs).isGranted()) {
            int remainingUses = subscriptions.getRemainingUses(paragraphs);
            // Without an action bar the method returns before either branch, so no countdown
            // starts either.
            if (getSupportActionBar() == null) {
                return;
            }
            if (remainingUses == 0) {
                expiredTrial.setVisibility(View.VISIBLE);
                expiredTrialDelayProgress.setVisibility(View.VISIBLE);
                startTrialCountdown();
            } else if (remainingUses > 0) {
                getSupportActionBar().setSubtitle(getResources().getQuantityString(R.plurals.trial_template_textbox_title, remainingUses, remainingUses));
            }
        }
    }

    /**
     * Appends a line "- key,= value" on a new line. A blank key becomes the title string and a
     * blank value becomes the description label, so key "Size" with no value gives "- Size,=
     * <description label>".
     */
    private void appendKeyEqualsValue(String key, String value) {
        templateTextBox.setText(String.format("%s\n- %s,= %s", templateTextBox.getText(),
                StringUtils.isBlankString(key) ? getString(R.string.title) : key,
                StringUtils.isBlankString(value) ? getString(R.string.label_string_description) : value));
    }
    /**
     * Same as above, but with ": " between key and value.
     */
    private void appendKeyValue(String key, String value) {
        templateTextBox.setText(String.format("%s\n- %s: %s", templateTextBox.getText(),
                StringUtils.isBlankString(key) ? getString(R.string.title) : key,
                StringUtils.isBlankString(value) ? getString(R.string.label_string_description) : value));
    }

    /**
     * The heading buttons wrap the title string in one, two or three '#' marks on a new line.
     * Their clicks are wired by TextReportItemDetailsActivity_ViewBinding.
     */
    @OnClick
    public void onAddHeading01() {
        templateTextBox.setText(String.format("%s\n# %s #", templateTextBox.getText(), getString(R.string.title)));
    }

    @OnClick
    public void onAddHeading02() {
        templateTextBox.setText(String.format("%s\n## %s ##", templateTextBox.getText(), getString(R.string.title)));
    }

    @OnClick
    public void onAddHeading03() {
        templateTextBox.setText(String.format("%s\n### %s ###", templateTextBox.getText(), getString(R.string.title)));
    }

    @OnClick
    public void onAddHorizontalRule() {
        templateTextBox.setText(String.format("%s\n---", templateTextBox.getText(), getString(R.string.title)));
    }

    @OnClick
    public void onAddKeyEqualsValuePair() {
        // The prompt passes the entered key and value to the append method.
        DialogUtils.showKeyValuePrompt(this, this::appendKeyEqualsValue);
    }

    @OnClick
    public void onAddKeyValuePair() {
        DialogUtils.showKeyValuePrompt(this, this::appendKeyValue);
    }

    @OnClick
    public void onAddPageBreak() {
        templateTextBox.setText(String.format("%s\n#pb", templateTextBox.getText(), getString(R.string.title)));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The item is updated only when the text or the group differs. The group is compared
        // untrimmed but saved trimmed.
        if (!StringUtils.equalsNullSafe(currentItem.description, templateTextBox.getText().toString()) ||
                !StringUtils.equalsNullSafe(currentItem.group, groupsTextView.getText().toString())) {

            currentItem.description = templateTextBox.getText().toString();
            currentItem.group = groupsTextView.getText().toString().trim();
            if (!is_new) {
                getApp().getSubscriptions().beginTrial(Feature.Paragraphs);
            }
        }
        // insert runs on every pause, whether or not anything changed, and its return value
        // replaces currentItem.
        currentItem = getItemRepository().insert(currentItem);
        // Stops the countdown when the screen leaves. Because the field is reset to null, the next
        // resume can start a new countdown without the IllegalStateException.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTrialState();
    }

    @OnClick
    public void onUpgrade(View view) {
        // Wired to a click on the expired_trial banner; opens the subscription flow for
        // Paragraphs.
        getSubscriptionPresenter().openFeature(Feature.Paragraphs);
    }

    /**
     * The base activity inflates this layout.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_paragraph_item_details;
    }
}
