/*
 * Shows a single yes/no question taken from the step's ask.question.question parameter and
 * branches on the answer. The confirm button and the no-thanks disable action each move forward by
 * their own configured offset, so an interaction can skip steps depending on the answer. The
 * dialog title is cleared because the question text takes its place.
 */
package com.meltalor.reportandrun.common.feedbacker.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.common.feedbacker.data.InteractionStep;
import com.meltalor.reportandrun.common.feedbacker.Feedbacker;
import com.meltalor.reportandrun.common.feedbacker.MapValues;

public class AskQuestionStepFragment extends BaseStepFragment {
    @BindView(R.id.question) TextView question;
    /**
     * Its exercise value matches the ask.opinion.thank.you case in
     * InteractionDialogFragment.createStepFragment, so passing it to setNextStep shows
     * ThankYouStepFragment.
     */
    public static final InteractionStep thankYouStep;

    static {
        thankYouStep = new InteractionStep();
        thankYouStep.exercise = "ask.opinion.thank.you";
    }

    /**
     * Both offsets pass 1 as the fallback value. Example: with steps [question, details, thanks],
     * a yes_offset of 1 goes to details and a no_offset of 2 jumps to thanks.
     */
    private int getNoOffset() {
        return MapValues.getInt(getStep().namedParameters, "ask.question.no_offset", 1);
    }

    private int getYesOffset() {
        return MapValues.getInt(getStep().namedParameters, "ask.question.yes_offset", 1);
    }

    public static AskQuestionStepFragment newInstance(InteractionStep step) {
        AskQuestionStepFragment fragment = new AskQuestionStepFragment();

        fragment.setArguments(createArguments(step));
        return fragment;
    }

    private void onConfirmClicked(View view) {
        getDialog().newStepNavigator().setStepOffset(getYesOffset()).advance();
    }

    /**
     * Takes no View parameter because setDisableAction expects a Runnable.
     */
    private void onNoThanksClicked() {
        getDialog().newStepNavigator().setStepOffset(getNoOffset()).advance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_question_step, null);
        ButterKnife.bind(this, rootView);
        question.setText(
                Feedbacker.getInstance().getStringTransformer()
                        .transform(getStep().namedParameters.get("ask.question.question")));

        InteractionDialogFragment dialogFragment = getDialog();
        dialogFragment.setCompleteStep(R.string.confirm, this::onConfirmClicked);
        dialogFragment.setDisableAction(R.string.no_thanks, this::onNoThanksClicked);
        dialogFragment.clearTitle();
        return rootView;
    }
}
