/*
 * Runs a feedback step where the user picks one of three sentiment icons and types a message and
 * an email address. Selecting an icon deselects the other two and changes the prompt text.
 * Pressing the dialog's send button, or the keyboard's send or done action on the email field,
 * calls submitArtifact. That builds a result map from the current fields, stores it at once
 * through the dialog's StepNavigator with sync, and then either inserts the rate-us step or lets
 * the navigator move on by one step. The sentiment and submit helpers read views bound in
 * onCreateView, so they work only after it has run.
 */
package com.meltalor.reportandrun.common.feedbacker.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.common.feedbacker.data.InteractionStep;
import com.meltalor.reportandrun.common.feedbacker.data.InteractionStepArtifact;
import com.meltalor.reportandrun.common.views.SelectableImageView;

import java.util.Date;
import java.util.HashMap;

import app.util.ErrorReporter;

public class AskOpinionStepFragment extends BaseStepFragment
        implements SelectableImageView.SelectionChangeListener {
    @BindView(R.id.message) EditText messageEditText;
    @BindView(R.id.question_prompt) TextView prompt;
    @BindView(R.id.email) EditText emailEditText;
    @BindView(R.id.negative_sentiment) SelectableImageView negative;
    @BindView(R.id.neutral_sentiment) SelectableImageView neutral;
    @BindView(R.id.positive_sentiment) SelectableImageView positive;

    /**
     * True only when the step's ask_for_rating flag is set and the positive icon is selected; a
     * negative or neutral choice never leads to the rating step.
     */
    private boolean shouldAskForRating() {
        return getFlag("ask_for_rating") && ("pos".equalsIgnoreCase(getSentiment()));
    }

    /**
     * Maps the icons to the stored rating code. Negative is checked before positive, and the
     * result is neu both when nothing is selected and when neutral is selected.
     */
    private String getSentiment() {
        if (negative.isSelected()) {
            return "neg";
        } else if (positive.isSelected()) {
            return "pos";
        } else {
            return "neu";
        }
    }

    public static AskOpinionStepFragment newInstance(InteractionStep step) {
        AskOpinionStepFragment fragment = new AskOpinionStepFragment();

        fragment.setArguments(createArguments(step));
        return fragment;
    }

    /**
     * Only send and done submit. Returning true consumes the action, while other action ids return
     * false and keep the default editor handling. The keyboard is hidden after submitting so it
     * does not stay over the next step.
     */
    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_DONE) {
            submitArtifact();
            ((InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE
            )).hideSoftInputFromWindow(v.getWindowToken(), 0);

            return true;
        }
        return false;
    }

    private void onSendClicked(View view) {

        submitArtifact();
    }

    /**
     * withSync stores the artifact before any navigation, so the final step later sees the
     * interaction as finished and does not store it again. Example: with ask_for_rating set and
     * positive chosen, rateUsStep is shown without moving stepIndex; otherwise nextStep stays null
     * and the navigator's default offset of 1 applies.
     */
    protected void submitArtifact() {
        InteractionStep nextStep = shouldAskForRating() ?
                RateUsStepFragment.rateUsStep : null;

        getDialog().newStepNavigator()
                .setArtifact(buildArtifact())
                .withSync()
                .setNextStep(nextStep)
                .advance();
    }

    /**
     * Empty fields are stored as empty strings after trimming, and rating always holds neg, pos or
     * neu.
     */
    protected InteractionStepArtifact buildArtifact() {
        InteractionStepArtifact mStepArtifact = new InteractionStepArtifact();
        mStepArtifact.created = new Date();
        mStepArtifact.modified = new Date();
        mStepArtifact.stepId = getStep().id;

        mStepArtifact.result = new HashMap<>();
        mStepArtifact.result.put("version", ErrorReporter.getAppVersion(getContext()));
        mStepArtifact.result.put("email", emailEditText.getText().toString().trim());
        mStepArtifact.result.put("rating", getSentiment());
        mStepArtifact.result.put("message", messageEditText.getText().toString().trim());
        return mStepArtifact;
    }

    @Override
    public void onSelectionChanged(SelectableImageView view, boolean selected) {

        // Deselect callbacks return here, so the prompt keeps its previous text.
        if (!selected) {
            return;
        }

        // Keeps only the view that reported the selection selected. Example: with positive
        // selected, a tap on negative leaves negative true and sets neutral and positive to false.
        negative.setSelected(negative.isSelected() && view == negative);
        neutral.setSelected(neutral.isSelected() && view == neutral);
        positive.setSelected(positive.isSelected() && view == positive);

        // Each prompt asks getLocalizedParam for the step's parameter and passes the bundled
        // string resource as the fallback argument.
        if (negative.isSelected()) {
            prompt.setText(
                    getLocalizedParam("negative_prompt",
                            getString(R.string.feedback_dialog_negative_prompt))
            );
        } else if (positive.isSelected()) {
            prompt.setText(
                    getLocalizedParam("positive_prompt",
                            getString(R.string.feedback_dialog_positive_prompt))
            );
        } else {
            prompt.setText(
                    getLocalizedParam("neutral_prompt",
                            getString(R.string.feedback_dialog_neutral_prompt))
            );

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ask_opinion_step, null);
        ButterKnife.bind(this, rootView);

        // Only the email field submits from the keyboard; the message field has no editor
        // listener.
        emailEditText.setOnEditorActionListener(
                (v, actionId, event) -> AskOpinionStepFragment.this.handleEditorAction(
                        v, actionId, event
                )
        );

        negative.setOnSelectionChangeListener(this);
        neutral.setOnSelectionChangeListener(this);
        positive.setOnSelectionChangeListener(this);

        // The starting prompt matches the neutral state, which getSentiment also reports while no
        // icon is selected.
        prompt.setText(getLocalizedParam("neutral_prompt",
                getString(R.string.feedback_dialog_neutral_prompt))
        );

        // Replaces the label and click handler that the dialog's complete button had for the
        // previous step.
        getDialog().setCompleteStep(
                R.string.feedback_dialog_send, this::onSendClicked);

        return rootView;
    }
}
