/*
 * Hosts one interaction as a dialog that shows its steps one at a time in a child fragment
 * container. The interaction arrives as JSON in the arguments and is parsed lazily. stepIndex
 * points into its steps, and each step fragment drives progress by getting a StepNavigator from
 * newStepNavigator and calling advance or commit. Step results collect into a single
 * InteractionArtifact that finishStep stores and syncs. interactionFinished records whether that
 * happened, and onDismiss starts the cooldown when it did not. onCreate begins the interaction in
 * the user context and onDismiss ends it.
 */
package com.meltalor.reportandrun.common.feedbacker.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.common.feedbacker.data.Interaction;
import com.meltalor.reportandrun.common.feedbacker.data.InteractionArtifact;
import com.meltalor.reportandrun.common.feedbacker.data.InteractionStep;
import com.meltalor.reportandrun.common.feedbacker.data.InteractionStepArtifact;
import com.meltalor.reportandrun.common.feedbacker.Feedbacker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import app.util.DialogUtils;
import app.util.JsonUtils;
import app.util.StringUtils;

public class InteractionDialogFragment extends DialogFragment {
    /**
     * Index of the current step in interaction.steps; only advanceStep and StepNavigator.commit
     * change it.
     */
    private int stepIndex = 0;
    private Interaction interaction = null;
    /**
     * Set once the artifact has been stored or a navigator dismissal was requested; onDismiss
     * skips the cooldown when it is true.
     */
    private boolean interactionFinished = false;

    @BindView(R.id.title) TextView title;
    @BindView(R.id.complete_step) TextView completeStepButton;
    @BindView(R.id.disable_interaction) TextView disableInteraction;

    private InteractionArtifact interactionArtifact;
    private Runnable disableAction;

    /**
     * On IOException the flag stays false, so closing the dialog later starts the cooldown instead
     * of counting the interaction as completed.
     */
    private void finishStep() {
        try {
            Feedbacker.getInstance().getStorage().saveArtifact(
                    getInteraction(), getArtifact()
            );

            Feedbacker.getInstance().getUserContext().markCompleted(getInteraction());
            Feedbacker.getInstance().triggerSync();
            interactionFinished = true;
        } catch (IOException e) {
            Log.e("Fbkr/InteractionFrg", "finishStep: ", e);
            showError();
        }
    }

    private boolean addStepArtifact(InteractionStepArtifact stepArtifact) {
        return getArtifact().stepArtifacts.add(stepArtifact);
    }

    /**
     * Built on first use and then reused, so every step artifact of this dialog lands in one
     * InteractionArtifact with one random guid.
     */
    private InteractionArtifact getArtifact() {
        if (interactionArtifact != null) {
            return interactionArtifact;
        }

        interactionArtifact = new InteractionArtifact();
        interactionArtifact.interactionGUID = getInteraction().guid;
        interactionArtifact.created = new Date();
        interactionArtifact.modified = new Date();
        interactionArtifact.complete = true;
        interactionArtifact.guid = UUID.randomUUID().toString();
        interactionArtifact.stepArtifacts = new ArrayList<>();

        return interactionArtifact;
    }

    /**
     * An exercise with no matching case yields null, which showStep turns into dismissing the
     * dialog.
     */
    private Fragment createStepFragment(InteractionStep step) {

        switch (step.exercise) {
            case "ask.n_options":
                return SelectNOptionsStepFragment.newInstance(step);
            case "ask.opinion.rate.us":
                return RateUsStepFragment.newInstance();
            case "logout":
                return LogoutStepFragment.newInstance(step);
            case "ask.question":
                return AskQuestionStepFragment.newInstance(step);
            case "ask.opinion":
                return AskOpinionStepFragment.newInstance(step);
            case "ask.opinion.thank.you":
                return ThankYouStepFragment.newInstance(step);
            default:
                return null;
        }
    }

    /**
     * A title parameter that isEmptyString rejects leaves the title blank; otherwise the text goes
     * through the shared string transformer.
     */
    private String getTitleText() {
        String titleParam = getCurrentStep().namedParameters.get("title");
        return StringUtils.isEmptyString(titleParam) ? "" :
                Feedbacker.getInstance().getStringTransformer()
                        .transform(titleParam);
    }

    /**
     * The interaction travels as JSON in the arguments Bundle, which the fragment keeps when it is
     * recreated.
     */
    public static InteractionDialogFragment newInstance(Interaction interaction) {
        Bundle args = new Bundle();
        args.putString("interaction", JsonUtils.toJson(interaction));
        InteractionDialogFragment fragment = new InteractionDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private boolean showCurrentStep(boolean animate) {
        return showStep(getCurrentStep(), animate);
    }

    private void showError() {
        DialogUtils.showMessageDialog(
                getContext(),
                getString(R.string.error_dialogue_title),
                getString(R.string.error_operation_incomplete)
        );
    }

    /**
     * Refuses to move past the end. Example: with 3 steps at index 1, offset 1 moves to index 2,
     * while offset 2 gives 3 >= 3, leaves the index alone and returns false. It reads the
     * interaction field directly, which onCreate has already filled through getInteraction.
     */
    private boolean advanceStep(int offset) {
        if (stepIndex + offset >= interaction.steps.size()) {
            return false;
        }

        stepIndex += offset;
        return showCurrentStep(true);
    }

    /**
     * Returns true only when no fragment exists for the step and the dialog was dismissed;
     * otherwise it replaces the container's fragment and returns false.
     */
    private boolean showStep(InteractionStep step, boolean animate) {
        Fragment stepFragment = createStepFragment(step);
        if (stepFragment == null) {

            dismiss();
            return true;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (animate) {
            fragmentTransaction.setCustomAnimations(
                    android.R.anim.slide_in_left, android.R.anim.fade_out
            );
        }

        fragmentTransaction
                .replace(R.id.fragment_container, stepFragment)
                .commit();

        // The title comes from the step at stepIndex, not from the step argument, so an inserted
        // step such as rate-us shows the title of the step that inserted it.
        title.setText(getTitleText());
        return false;
    }

    public void setCompleteStepAction(String text, View.OnClickListener onClickListener) {
        completeStepButton.setText(text);
        completeStepButton.setOnClickListener(onClickListener);
        completeStepButton.setVisibility(View.VISIBLE);
    }

    /**
     * Every resume replaces the current step with a fresh fragment, shown without animation.
     */
    @Override
    public void onResume() {
        super.onResume();

        // a true result means the step could not be shown and the
        // dialog has already been dismissed
        if (showCurrentStep(false)) {
            return;
        }

        // The width fills the screen and the height wraps the content; the dialog or its window
        // may be null, so both are checked first.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The system title bar is dropped because the layout carries its own title view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public StepNavigator newStepNavigator() {
        return new StepNavigator();
    }

    InteractionStep getCurrentStep() {
        return getInteraction().steps.get(stepIndex);
    }

    /**
     * Parsed once from the arguments and cached, so all callers in this dialog share the same
     * object and any change to its state.
     */
    Interaction getInteraction() {
        if (interaction == null) {
            interaction = JsonUtils.fromJsonString(
                    getArguments().getString(
                            "interaction"), Interaction.class
            );
        }

        return interaction;
    }

    @OnClick(R.id.disable_interaction)
    public void onDisableInteraction() {
        if (disableAction != null) {
            disableAction.run();
            return;
        }

        try {
            Feedbacker.getInstance().getStorage()
                    .disable(getInteraction());

        } catch (IOException e) {
            e.printStackTrace();
            showError();
        }

        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        Feedbacker.getInstance().getUserContext().endInteraction();
        // Only an interaction that did not finish gets a cooldown, using its own cooldownDuration;
        // a storage failure here is printed and otherwise ignored.
        if (!interactionFinished) {
            try {
                Interaction interaction = getInteraction();
                Feedbacker.getInstance().getStorage().startCooldown(
                        interaction,
                        interaction.cooldownDuration
                );

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void hideDisableButton() {
        // INVISIBLE keeps the button's space, so the layout does not shift.
        disableInteraction.setVisibility(View.INVISIBLE);
        disableInteraction.setEnabled(false);
    }

    public void clearTitle() {
        title.setText("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Feedbacker.getInstance().getUserContext().beginInteraction(getInteraction());
    }

    /**
     * The action stays set for later steps until another call replaces it, because nothing clears
     * disableAction.
     */
    public void setDisableAction(int resId, Runnable action) {
        disableInteraction.setText(resId);
        disableInteraction.setVisibility(View.VISIBLE);
        disableInteraction.setEnabled(true);
        this.disableAction = action;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with the activity's inflater and no parent, then bound so that the title and
        // button fields are usable by step fragments.
        View dialogView = getActivity().getLayoutInflater().
                inflate(R.layout.feedbacker_interaction_fragment, null, false);

        ButterKnife.bind(this, dialogView);
        return dialogView;
    }

    public void setCompleteStep(int text, View.OnClickListener onClickListener) {
        setCompleteStepAction(getString(text), onClickListener);
    }

    /**
     * Collects one navigation request and carries it out in advance. Setters return the navigator
     * for chaining, and their order matters: setStepOffset clears any next step set before it,
     * while setNextStep called after setStepOffset keeps the explicit step, which advance checks
     * first.
     */
    public class StepNavigator {
        private InteractionStepArtifact artifact = null;
        private InteractionStep nextStep = null;
        private int stepOffset = 1;
        private boolean syncRequested = false;
        private boolean autoComplete = true;
        private boolean dismissRequested = false;

        public StepNavigator setArtifact(InteractionStepArtifact artifact) {
            this.artifact = artifact;
            return this;
        }

        /**
         * Runs in a fixed order: reject conflicting requests, record the artifact, store it when
         * sync was requested, then navigate.
         */
        public void advance() {
            if ((nextStep != null) && dismissRequested) {
                throw new IllegalStateException(
                        "cannot have an explicit next step and a dismiss the interaction"
                );
            }

            // A synced advance after the interaction was marked finished throws, so stored results
            // are not saved a second time through sync.
            if (interactionFinished && syncRequested) {
                throw new IllegalStateException(
                        "cannot sync after the interaction has been completed"
                );
            }

            if (artifact != null) {
                addStepArtifact(artifact);
            }

            if (syncRequested) {
                finishStep();
            }

            // Branch order decides the outcome. An explicit next step is shown with stepIndex
            // unchanged, and a dismissal closes the dialog and marks the interaction finished.
            // Otherwise the index moves by stepOffset while the current step does not conclude and
            // the target stays in range.
            if (nextStep != null) {
                InteractionDialogFragment.this.showStep(nextStep, true);
            } else if (dismissRequested) {
                InteractionDialogFragment.this.dismiss();
                InteractionDialogFragment.this.interactionFinished = true;
            } else if (!InteractionDialogFragment.this.getCurrentStep().concludesInteraction &&
                    (InteractionDialogFragment.this.stepIndex + stepOffset) <
                            InteractionDialogFragment.this.getInteraction().steps.size()) {
                advanceStep(stepOffset);
            } else if (InteractionDialogFragment.this.getCurrentStep().concludesInteraction ||
                    (InteractionDialogFragment.this.stepIndex + 1) ==
                            InteractionDialogFragment.this.getInteraction().steps.size()) {

                // Reached for a concluding step or the last step. Example: with 3 steps at index 2
                // and offset 1, 3 < 3 fails and 2 + 1 == 3 holds, so the artifact is stored unless
                // a sync already did it, and then the dialog closes.
                if (autoComplete && !syncRequested && !interactionFinished) {
                    finishStep();
                }

                InteractionDialogFragment.this.dismiss();
            } else {
                // Reached when the offset overshoots before the last step. Example: with 3 steps
                // at index 0 and offset 5, the dialog closes without storing, so onDismiss starts
                // the cooldown.
                InteractionDialogFragment.this.dismiss();
            }

        }

        public StepNavigator dismiss() {
            this.dismissRequested = true;
            return this;
        }

        /**
         * Also cancels an explicit next step, so next() after insertStep falls back to moving by
         * one.
         */
        public StepNavigator setStepOffset(int offset) {
            nextStep = null;
            stepOffset = offset;
            return this;
        }

        public StepNavigator setNextStep(InteractionStep nextStep) {
            this.nextStep = nextStep;
            return this;
        }

        public StepNavigator withSync() {
            syncRequested = true;
            return this;
        }

        // The names the step fragments use.

        public StepNavigator withArtifact(InteractionStepArtifact artifact) {
            return setArtifact(artifact);
        }

        /**
         * Moves on to the following step.
         */
        public StepNavigator next() {
            return setStepOffset(1);
        }

        public StepNavigator insertStep(InteractionStep step) {
            return setNextStep(step);
        }

        /**
         * Drops the steps after the current one: on commit the index moves to the last step, so
         * the next navigation concludes the interaction.
         */
        public StepNavigator skipRemaining() {
            skipRequested = true;
            return this;
        }

        private boolean skipRequested = false;

        /**
         * Only commit honours skipRemaining; calling advance directly ignores it. Example: with 4
         * steps at index 1 and a skip requested, stepIndex becomes 3. advance then finds 3 + 1 ==
         * 4, stores the artifact unless a sync already did, and closes the dialog.
         */
        public void commit() {
            if (skipRequested) {
                stepIndex = getInteraction().steps.size() - 1;
            }
            advance();
        }

    }

}
