/*
 * Shows the rate-us step by wiring the parent dialog's two buttons. The complete button finishes
 * the step and then opens the store URI from the dialog's activity. The disable button only
 * finishes the step.
 */
package com.meltalor.reportandrun.common.feedbacker.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.common.feedbacker.data.InteractionStep;

@SuppressWarnings("WeakerAccess")
public class RateUsStepFragment extends BaseStepFragment {

    /**
     * Has only its exercise set, with no id and no parameters.
     */
    public static final InteractionStep rateUsStep;

    static {
        rateUsStep = new InteractionStep();
        rateUsStep.exercise = "ask.opinion.rate.us";
    }

    /**
     * No arguments are set, so getStep returns null and every parameter lookup returns its
     * default.
     */
    public static RateUsStepFragment newInstance() {
        return new RateUsStepFragment();
    }

    private void onSureClicked(View unused) {
        openPlayStore();
    }

    private void openPlayStore() {
        // The dialog moves on before the store view intent is started.
        finishStep();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_uri)));
        getDialog().getActivity()
                .startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rate_us_step, null);
        ButterKnife.bind(this, view);

        InteractionDialogFragment dialog = getDialog();
        dialog.setCompleteStep(R.string.sure, this::onSureClicked);
        dialog.setDisableAction(R.string.no_thanks, this::finishStep);
        dialog.clearTitle();
        return view;
    }

}
