/*
 * Asks the user for feedback in a dialog, stores what they write in a private preference file, and
 * posts it to a web form in the background. Static helpers decide when the dialog may appear,
 * using a permanent opt-out flag, the date feedback was given, a cool-off date that grows on each
 * cancel, and a minimum of three sessions with versions. The dialog reads its header, screen name
 * and automatic flag from fragment arguments and lets one of three sentiment images be selected.
 * On send it appends the entry to the stored text and starts SendFeedbackTask. That task and
 * trySendFeedback share preference keys that stop resending after a 200 response and space out
 * retries with a growing wait.
 */
package feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.common.views.SelectableImageView;
import com.meltalor.reportandrun.localapp.data.SessionListContract;

import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;

import app.util.ErrorReporter;

import analytics.AnalyticsEvents;

/**
 * dialog fragment to send user feedback
 */
public class FeedbackDialog extends DialogFragment implements SelectableImageView.SelectionChangeListener {
    /**
     * Serves both as the analytics category for every event here and as the preference key under
     * which the unsent feedback text is kept.
     */
    private static final String FEEDBACK = "feedback";

    /**
     * These views are assigned in onCreateDialog, so onSelectionChanged, getSentiment and
     * sendFeedback must only run after the dialog has been created.
     */
    TextView questionPrompt;
    SelectableImageView negativeSentiment;
    SelectableImageView neutralSentiment;
    SelectableImageView positiveSentiment;
    private EditText emailField;
    private EditText messageField;

    /**
     * These defaults apply only when the arguments bundle is missing or lacks a key; showDialog
     * always sets all three.
     */
    private String screenName = "no_screen";
    private int headerResId = R.string.feedback_dialog_from_document;
    private boolean wasAutomaticallyShown = true;

    /**
     * A missing key counts as allowed, so a fresh install or a cleared preference file can be
     * asked.
     */
    public static boolean canAskForFeedback(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.dialog_preference_file_key), Context.MODE_PRIVATE);
        return preferences.getBoolean("can_ask_for_feedback", true);
    }

    /**
     * Called when the dialog is cancelled, and each call doubles the stored wait. With nothing
     * stored, the default 302400000 ms doubles to 604800000 ms, which the log line reports as
     * 1.000000 weeks; the next cancel waits two weeks, then four.
     */
    public static void startCoolOff(Context context) {
        ReportAndRunApplication.analyticsTracker.track(AnalyticsEvents.declineEvent(FEEDBACK, "cool_off"), null);

        long now = new Date().getTime();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                context.getString(R.string.dialog_preference_file_key), Context.MODE_PRIVATE);
        // Both the new wait and the new date are written together, so the doubling compounds
        // across calls.
        long newWaitDuration = 2 * sharedPreferences.getLong("last_wait_duration", 302400000L);
        // The wait is added to the stored date, not to now, so this key ends up holding the
        // earliest time asking is allowed again. With no stored date, or one already in the past,
        // it starts from now.
        long newDateLastAsked = Math.max(sharedPreferences.getLong("date_last_asked", now), now) + newWaitDuration;

        sharedPreferences.edit()
                .putLong("date_last_asked", newDateLastAsked)
                .putLong("last_wait_duration", newWaitDuration)
                .apply();
        // Used only for the log message, dividing by the number of milliseconds in a week.
        double week_fraction = newWaitDuration / (7 * 24 * 60 * 60 * 1000d);
        Log.i("FeedbackDiag", String.format("cool-off of %f weeks, so ask after %s", week_fraction, new Date(newDateLastAsked).toString()));
    }


    /**
     * Permanent opt-out, checked first by shouldAskForFeedback and canAskForFeedback; only
     * clearFeedbackPreferences resets it.
     */
    public static void disableFeedbackPrompts(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.dialog_preference_file_key), Context.MODE_PRIVATE);
        preferences.edit().putBoolean("can_ask_for_feedback", false).apply();
    }

    /**
     * Wipes the whole dialog preference file, including queued feedback text, sent and given
     * dates, cool-off state, retry timing and the asked_for_rating flag.
     */
    public static void clearFeedbackPreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.dialog_preference_file_key), Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
    }

    /**
     * Checks run cheapest first and stop at the first refusal: opt-out flag, feedback already
     * given, cool-off not yet over, then a content-provider query. For example, a user with two
     * sessions whose version_count is above zero, who never cancelled or gave feedback, gets false
     * at the last check.
     */
    public static boolean shouldAskForFeedback(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.dialog_preference_file_key), Context.MODE_PRIVATE);
        boolean canAsk = sharedPreferences.getBoolean("can_ask_for_feedback", true);
        if (!canAsk) {
            Log.i("FeedbackDiag", String.format("not allowed to ask for feedback"));
            return false;
        }

        // Any stored value, zero included, means feedback was given once; sendFeedback writes the
        // current time here.
        long dateGaveFeedback = sharedPreferences.getLong("date_gave_feedback", -1);
        if (dateGaveFeedback >= 0) {
            Log.i("FeedbackDiag", String.format("already got feedback on '%s'", new Date(dateGaveFeedback).toString()));
            return false;
        }
        // With no stored date the default of -1 is always in the past, so there is no cool-off.
        long dateLastAsked = sharedPreferences.getLong("date_last_asked", -1);
        if (new Date().getTime() < dateLastAsked) {
            Log.i("FeedbackDiag", String.format("currently in cool-off period '%s'", new Date(dateLastAsked).toString()));
            return false;
        }

        Cursor cursor = context.getContentResolver().query(
                SessionListContract.Sessions.sessionsUri,
                new String[]{"version_count"},
                "version_count > 0",
                null,
                null
        );
        // A null cursor counts as zero sessions, so the prompt is refused rather than failing.
        int count = cursor == null ? 0 : cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        if (count < 3) {
            Log.i("FeedbackDiag", String.format("only %d reports with pdfs and they need at least %d ", count, 3));
            return false;
        }
        return true;
    }

    /**
     * Manual entry point: passing false means the dialog has no never-ask button, and cancelling
     * it still starts a cool-off through onCancel.
     */
    public static void show(AppCompatActivity activity, int headerResId, String screenName) {
        showDialog(activity, headerResId, false, screenName);
    }

    /**
     * Values go into the fragment arguments so the fragment can be rebuilt by the FragmentManager
     * with the same header, flag and screen name; onCreateDialog reads them back.
     */
    public static void showDialog(AppCompatActivity activity, int headerResId, boolean wasAutomaticallyShown, String screenName) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FeedbackDialog fragment = new FeedbackDialog();
        Bundle args = new Bundle();
        args.putInt("headerResId", headerResId);
        args.putBoolean("wasAutomaticallyShown", wasAutomaticallyShown);
        args.putString("screenName", screenName);
        fragment.setArguments(args);

        ReportAndRunApplication.analyticsTracker.track(AnalyticsEvents.openEvent(FEEDBACK), null);

        fragment.show(fm, "dialog");
    }

    /**
     * Resends stored feedback that earlier failed. It returns true only when a task was started,
     * but the task re-checks the timing with a non-strict comparison and may still skip. An
     * already-sent date, no given date, or a retry time still ahead each return false.
     */
    public static boolean trySendFeedback(AppCompatActivity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getString(R.string.dialog_preference_file_key), Context.MODE_PRIVATE);
        long dateSentFeedback = sharedPreferences.getLong("date_sent_feedback", -1);
        if (dateSentFeedback > 0) {
            Log.i("FeedbackDiag", "try send feedback: already sent");
            return false;
        }
        long dateGaveFeedback = sharedPreferences.getLong("date_gave_feedback", -1);
        if (dateGaveFeedback == -1) {
            Log.i("FeedbackDiag", "try send feedback: no feedback to send");
            return false;
        }
        long now = new Date().getTime();
        long sendAfterTime = sharedPreferences.getLong("try_send_feedback_after", -1);
        if (now < sendAfterTime) {
            Log.i("FeedbackDiag", "try send feedback: too soon to send feedback");
            return false;
        }

        // Only the first array element is read by the task, and the default empty string is sent
        // if the text key was removed.
        String[] feedback = new String[1];
        feedback[0] = sharedPreferences.getString(FEEDBACK, "");
        new SendFeedbackTask(activity).execute(feedback);
        return true;
    }

    /**
     * Gate for automatic prompts; when allowed, the dialog gets the never-ask button and the
     * screen name "automatic".
     */
    public static boolean showAutomaticFeedback(AppCompatActivity activity, int headerResId) {
        if (!shouldAskForFeedback(activity)) {
            Log.i("FeedbackDiag", "Should not show dialog");
            return false;
        }
        showDialog(activity, headerResId, true, "automatic");
        return true;
    }

    /**
     * Replacing the positive button's click listener after the dialog is shown makes a tap run
     * this code instead of the builder's handler, which would close the dialog. This keeps the
     * dialog open so sendFeedback can swap in the thank-you view.
     */
    @Override
    public void onStart() {
        super.onStart();

        final AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog == null) {
            return;
        }
        final Activity activity = getActivity();
        final Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text doubles as state: sendFeedback changes it to the "sure" string
                // when it offers the rating, so a second tap opens the store link instead of
                // sending again.
                CharSequence buttonText = button.getText();
                if (buttonText.equals(getString(R.string.sure))) {
                    if (activity != null) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_uri))));
                    }
                    FeedbackDialog.this.dismiss();
                } else {
                    FeedbackDialog.this.sendFeedback(dialog);
                }
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // getActivity is assumed non-null here, since the dialog is only created while attached.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        Bundle args = getArguments();
        if (args != null) {
            headerResId = args.getInt("headerResId", headerResId);
            wasAutomaticallyShown = args.getBoolean("wasAutomaticallyShown", wasAutomaticallyShown);
            screenName = args.getString("screenName", screenName);
        }
        View view = inflater.inflate(R.layout.fragment_feedback_dialog, null);
        TextView title = view.findViewById(R.id.feedback_title);
        title.setText(headerResId);

        questionPrompt = view.findViewById(R.id.question_prompt);
        messageField = view.findViewById(R.id.message);
        emailField = view.findViewById(R.id.email);
        // Lets the keyboard's send action on the email field submit the same way as the positive
        // button, then hide the keyboard.
        emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND && getDialog() != null) {
                    sendFeedback((AlertDialog) FeedbackDialog.this.getDialog());
                    Context context = getContext();
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(
                            v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        // Selection events from all three images come back to onSelectionChanged, which keeps at
        // most one of them selected.
        negativeSentiment = view.findViewById(R.id.negative_sentiment);
        neutralSentiment = view.findViewById(R.id.neutral_sentiment);
        positiveSentiment = view.findViewById(R.id.positive_sentiment);

        negativeSentiment.setOnSelectionChangeListener(this);
        neutralSentiment.setOnSelectionChangeListener(this);
        positiveSentiment.setOnSelectionChangeListener(this);

        // Set the layout for the dialog
        builder.setView(view)
                .setPositiveButton(R.string.feedback_dialog_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        sendFeedback((AlertDialog) getDialog());
                    }
                });

        // Only automatic prompts offer "never ask"; its handler also runs if the button is later
        // relabelled "no thanks" by sendFeedback.
        if (wasAutomaticallyShown) {
            builder.setNegativeButton(R.string.feedback_dialog_never_ask,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            ReportAndRunApplication.analyticsTracker.track(AnalyticsEvents.declineEvent(FEEDBACK, "never"), null);

                            if (getContext() != null) {
                                disableFeedbackPrompts(getContext());
                            }
                        }
                    });
        }
        return builder.create();
    }

    /**
     * Only selections are handled; a deselect leaves the other images as they are, which can leave
     * none selected.
     */
    @Override
    public void onSelectionChanged(SelectableImageView sender, boolean select) {
        if (!select) {
            return;
        }

        // Each image stays selected only if it is the sender. For example, with positive selected
        // and a tap on negative, negative stays true and positive becomes false.
        negativeSentiment.setSelected(negativeSentiment.isSelected() && sender == negativeSentiment);
        neutralSentiment.setSelected(neutralSentiment.isSelected() && sender == neutralSentiment);
        positiveSentiment.setSelected(positiveSentiment.isSelected() && sender == positiveSentiment);

        // The choice event is tracked after the other selections are cleared, so getSentiment
        // reports the new choice.
        ReportAndRunApplication.analyticsTracker.track(AnalyticsEvents.choiceEvent(FEEDBACK, getSentiment()), null);

        // The prompt follows the selection, with the neutral prompt also used when nothing is
        // selected.
        if (negativeSentiment.isSelected()) {
            questionPrompt.setText(R.string.feedback_dialog_negative_prompt);
        } else if (positiveSentiment.isSelected()) {
            questionPrompt.setText(R.string.feedback_dialog_positive_prompt);
        } else {
            questionPrompt.setText(R.string.feedback_dialog_neutral_prompt);
        }
    }

    /**
     * No selection reports "neu", the same as choosing the neutral image.
     */
    public String getSentiment() {
        return negativeSentiment.isSelected() ? "neg" : (positiveSentiment.isSelected() ? "pos" : "neu");
    }

    /**
     * Builds one entry from the app version, date, email, screen, rating and message, and appends
     * it to any stored unsent text. Starting from an empty store the result begins with two
     * newlines. It then starts a send and swaps the survey view for either a rating request or a
     * thank-you that closes the dialog.
     */
    public void sendFeedback(final AlertDialog dialog) {
        ReportAndRunApplication.analyticsTracker.track(AnalyticsEvents.sendEvent(FEEDBACK), null);
        final Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        final Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        String sentiment = getSentiment();
        String newFeedback = String.format("Version:%s\nDate: %s\nEmail: %s\nScreen: %s\nRating: %s\nMessage: %s",
                ErrorReporter.getAppVersion(getContext()),
                new Date(),
                emailField.getText(),
                screenName,
                sentiment,
                messageField.getText().toString());
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(getContext().getString(R.string.dialog_preference_file_key), Context.MODE_PRIVATE);
        String feedback = sharedPreferences.getString(FEEDBACK, "") + "\n\n" + newFeedback;
        // Clearing the sent date and retry timing makes the new combined text eligible to send at
        // once, even if an earlier entry was already sent.
        sharedPreferences.edit()
                .putLong("date_gave_feedback", new Date().getTime())
                .putString(FEEDBACK, feedback)
                .remove("date_sent_feedback")
                .remove("try_send_feedback_after")
                .remove("try_send_wait_duration")
                .apply();

        // The task gets the full accumulated text, so earlier unsent entries go out together with
        // this one.
        new SendFeedbackTask(getContext()).execute(feedback);

        SharedPreferences p = getContext().getSharedPreferences(getContext().getString(R.string.dialog_preference_file_key), Context.MODE_PRIVATE);
        // The rating request appears at most once per preference file, and only for a positive
        // selection; the flag is set before showing it.
        if (!p.getBoolean("asked_for_rating", false) && positiveSentiment.isSelected()) {
            p.edit().putBoolean("asked_for_rating", true).apply();
            okButton.setText(R.string.sure);
            cancelButton.setText(R.string.no_thanks);
            cancelButton.setVisibility(View.VISIBLE);
            animateTransition(dialog.findViewById(R.id.survey), dialog.findViewById(R.id.thank_you_rate), false);
        } else {
            // Hiding the buttons stops further taps while the thank-you view fades and the dialog
            // closes itself.
            okButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);
            animateTransition(dialog.findViewById(R.id.survey), dialog.findViewById(R.id.thank_you), true);
        }
    }

    /**
     * Runs two 300 ms view animations in parallel: the outgoing view shrinks to 70 %, fades and
     * slides 100 px left, while the incoming view starts 100 px right and fully transparent. After
     * a 50 ms delay it slides back into place as it fades in.
     */
    public void animateTransition(final View outView, final View inView, final boolean dismissAfter) {
        int duration_ms = 300;
        outView.animate()
                .setDuration(duration_ms)
                .scaleX(0.7f).scaleY(0.7f)
                .alpha(0.0f)
                .translationXBy(-100)
                .start();
        // The start state is set before making the view visible, so it does not flash in its final
        // position.
        inView.setTranslationX(100);
        inView.setAlpha(0.0f);
        inView.setVisibility(View.VISIBLE);
        inView.animate()
                .setDuration(duration_ms)
                .setStartDelay(50)
                .alpha(1.0f)
                .translationX(0.0f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // When dismissing, the new view stays 500 ms, fades over 800 ms, and then
                        // dismiss is called, about 1.65 s after the transition starts.
                        if (dismissAfter) {
                            inView.animate()
                                    .setDuration(800)
                                    .setStartDelay(500)
                                    .alpha(0.0f)
                                    .withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismiss();
                                        }
                                    })
                                    .start();
                        }
                    }
                })
                .start();
    }

    /**
     * Fires for back presses or taps outside, not for the button handlers, so only an unanswered
     * dialog triggers the growing cool-off.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        startCoolOff(getContext());
    }

    /**
     * post request to send feedback
     */
    public static class SendFeedbackTask extends AsyncTask<String, Void, Void> {
        /**
         * Held for the whole background run so preferences can be read and written; a null context
         * skips the retry spacing and still sends.
         */
        private Context context;

        public SendFeedbackTask(Context context) {
            this.context = context;
        }

        /**
         * Produces one URL-encoded name=value pair for the form body.
         */
        private String encodeParam(String name, String value) throws
                UnsupportedEncodingException {
            return URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
        }

        /**
         * Before any network work it records the next allowed retry time, so a failed or thrown
         * request still waits before the next attempt. The wait grows by one day each try: the
         * first try waits two days, the next three, then four.
         */
        @Override
        protected Void doInBackground(String... toSend) {
            if (toSend.length < 1) {
                return null;
            }
            Context context = this.context;
            if (context != null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.dialog_preference_file_key), Context.MODE_PRIVATE);
                long dateSentFeedback = sharedPreferences.getLong("date_sent_feedback", -1);
                // A positive sent date means a previous post got a 200 and nothing new has been
                // added since, because sendFeedback removes this key.
                if (dateSentFeedback > 0) {
                    Log.i("FeedbackDiag", String.format("cancelling already sent feedback on %s", new Date(dateSentFeedback).toString()));
                    return null;
                }
                long now = new Date().getTime();
                long sendAfterTime = sharedPreferences.getLong("try_send_feedback_after", -1);
                // Unlike trySendFeedback's strict check, equality also counts as too soon here.
                if (now <= sendAfterTime) {
                    Log.i("FeedbackDiag", String.format("too soon to try send feedback again wait to %s", new Date(sendAfterTime).toString()));
                    return null;
                }
                long newWaitDuration = sharedPreferences.getLong("try_send_wait_duration", 1 * 24 * 60 * 60 * 1000L) + 1 * 24 * 60 * 60 * 1000L;
                ReportAndRunApplication.analyticsTracker.track(AnalyticsEvents.sendActionEvent(FEEDBACK, "try"), null);
                sharedPreferences.edit()
                        .putLong("try_send_feedback_after", now + newWaitDuration)
                        .putLong("try_send_wait_duration", newWaitDuration)
                        .apply();
                double day_fraction = newWaitDuration / (24 * 60 * 60 * 1000d);
                Log.i("FeedbackDiag", String.format("trying to send feedback will not try again until %f days passed or %s", day_fraction, new Date(now + newWaitDuration).toString()));
            }
            try {
                // Every request posts the same fixed name, email and phone fields, with the
                // feedback text in the message field.
                URL url = new URL(FeedbackEndpoints.legacyFeedbackForm());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("USER-AGENT", "Mozilla/5.0");
                conn.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

                String encodedName = encodeParam("name", "android feedback");
                String encodedEmail = encodeParam("email", "feedback@app.com");
                String encodedPhone = encodeParam("phone", "mmm");
                String encodedMessage = encodeParam("message", toSend[0]);

                conn.setDoOutput(true);
                // Zero selects the default chunk length, so the body streams without a precomputed
                // content length.
                conn.setChunkedStreamingMode(0);
                try {
                    DataOutputStream dataOutputStream = new DataOutputStream(conn.getOutputStream());
                    try {
                        // The body is logged in full before writing, stored feedback text
                        // included.
                        String data = encodedName + "&" + encodedEmail + "&" + encodedPhone + "&" + encodedMessage;
                        Log.i("FeedbackDiag", data);
                        dataOutputStream.writeBytes(data);

                        dataOutputStream.flush();
                    } finally {
                        dataOutputStream.close();
                    }
                    // Only 200 marks the feedback as sent and deletes the stored text; any other
                    // code keeps it for a later retry.
                    int response = conn.getResponseCode();
                    if (response == 200) {
                        Context sentContext = this.context;
                        if (sentContext != null) {
                            sentContext.getSharedPreferences(sentContext.getString(R.string.dialog_preference_file_key), Context.MODE_PRIVATE)
                                    .edit()
                                    .putLong("date_sent_feedback", new Date().getTime())
                                    .remove(FEEDBACK)
                                    .apply();
                        }
                    }
                    Log.i("FeedbackDiag", "Response: " + response);
                } finally {
                    // The connection is released whether or not writing or reading the response
                    // threw.
                    conn.disconnect();
                }
            } catch (Exception e) {
            }
            // Any exception from the request is caught and discarded, leaving the stored text and
            // the retry time already written, so a later trySendFeedback can try again.
            return null;
        }
    }
}
