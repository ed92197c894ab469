/*
 * Shows a closing thank-you screen. Its complete button is labelled from the button_text parameter
 * or a default, and tapping it commits the dialog's navigator with no extra changes. When
 * auto_close holds, the title fades out after a delay and the step then finishes on its own. The
 * static thankYouStep sets auto_close and is the step the select-options screen inserts after
 * submitting.
 */
package com.meltalor.reportandrun.common.feedbacker.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.common.feedbacker.MapValues;
import com.meltalor.reportandrun.common.feedbacker.data.InteractionStep;

@SuppressWarnings("WeakerAccess")
public class ThankYouStepFragment extends BaseStepFragment {

    public static final InteractionStep thankYouStep;

    static {
        thankYouStep = new InteractionStep();
        thankYouStep.exercise = "ask.opinion.thank.you";
        // Named parameters hold strings, so the flag is stored as the text of true.
        thankYouStep.namedParameters.put("auto_close", String.valueOf(true));
    }

    @BindView(R.id.thank_you)
    View thankYouTitle;

    public static ThankYouStepFragment newInstance(InteractionStep step) {
        ThankYouStepFragment fragment = new ThankYouStepFragment();
        fragment.setArguments(createArguments(step));
        return fragment;
    }

    private void onAcceptClicked(View view) {
        getDialog().newStepNavigator()
                .commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_thank_you_step, null);
        ButterKnife.bind(this, view);

        InteractionDialogFragment dialog = getDialog();
        dialog.setCompleteStepAction(getLocalizedParam("button_text", getString(R.string.accept)), this::onAcceptClicked);
        // Only one button is offered on this screen.
        dialog.hideDisableButton();
        dialog.clearTitle();

        // Fade the title out and close the step afterwards
        if (shouldAutoClose()) {
            // Starts after 1500 ms and runs for 800 ms, so the step finishes about 2.3 s after the
            // view is created.
            thankYouTitle.animate()
                    .alpha(0)
                    .setStartDelay(1500L)
                    .setDuration(800)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            finishStep();
                        }
                    })
                    .start();
        }

        return view;
    }

    private boolean shouldAutoClose() {
        // This is false when no step was parsed, but a step that lacks the parameter auto-closes
        // by default.
        return getStep() != null && MapValues.getBoolean(getStep().namedParameters, "auto_close", true);
    }
}
