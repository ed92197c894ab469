/*
 * Presents a step's positional parameters as options and submits the chosen keys as an artifact.
 * The cap comes from the no_choices parameter, which defaults to 1. With one choice, picking an
 * option submits at once. With more, a counter shows picked/max and the dialog's complete button
 * submits. Submitting attaches the artifact, skips the remaining steps and inserts the thank-you
 * step. The option list is built once per instance, and buildArtifact reads the adapter that
 * setupRecyclerView creates.
 */
package com.meltalor.reportandrun.common.feedbacker.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.common.feedbacker.Feedbacker;
import com.meltalor.reportandrun.common.feedbacker.MapValues;
import com.meltalor.reportandrun.common.feedbacker.SelectionKeys;
import com.meltalor.reportandrun.common.feedbacker.data.InteractionStep;
import com.meltalor.reportandrun.common.feedbacker.data.InteractionStepArtifact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

@SuppressWarnings("WeakerAccess")
public class SelectNOptionsStepFragment extends BaseStepFragment {

    public static class Option {

        public final String key;
        public final String label;
        /**
         * Sort key: a random value from 0 to 999 for ordinary options, and 5000 for the bottom
         * choice.
         */
        public final int rank;

        Option(String key, String label, int rank) {
            this.key = key;
            this.label = label;
            this.rank = rank;
        }
    }


    @BindView(R.id.selection_count)
    TextView selectionCount;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Filled by getChoices on first use and unmodifiable from then on.
     */
    private List<Option> choices;
    private SelectNOptionsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.feedbacker_step_select_n_options, container, false);
        ButterKnife.bind(this, view);
        // With a single choice neither the counter nor the complete button is set up, so tapping a
        // row is the only way to submit.
        if (getMaxSelections() > 1) {
            selectionCount.setText(String.format(Locale.getDefault(), "%d/%d", 0, getMaxSelections()));

            getDialog().setCompleteStep(R.string.select, this::onSelectClicked);
        }

        setupRecyclerView();

        return view;
    }


    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        this.adapter = new SelectNOptionsAdapter(getChoices(), getMaxSelections());
        this.adapter.setSelectionListener(this::updateSelectionCount);
        recyclerView.setAdapter(adapter);
    }


    public static SelectNOptionsStepFragment newInstance(InteractionStep step) {
        Bundle args = new Bundle();
        // Uses the same bundle key as BaseStepFragment.createArguments, so getStep can parse the
        // step back.
        args.putString("key::step", Feedbacker.getInstance().toJson(step));

        SelectNOptionsStepFragment fragment = new SelectNOptionsStepFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private static int compareByWeight(Option opt1, Option opt2) {
        // Plain subtraction cannot overflow because ranks stay between 0 and 5000.
        return (opt1.rank - opt2.rank);
    }

    // A single-choice step finishes as soon as an option is picked
    private void updateSelectionCount(SelectNOptionsAdapter adapter) {
        int maxSelections = getMaxSelections();
        if (maxSelections == 1)
            submitSelection();
        else {
            // Example: with no_choices 3 and two rows ticked, the counter reads 2/3.
            List<String> selectedValues = adapter.getSelectedValues();
            selectionCount.setText(String.format(Locale.getDefault(), "%d/%d", selectedValues.size(), maxSelections));
        }
    }

    private void onSelectClicked(View view) {
        submitSelection();
    }

    /**
     * Builds the artifact from the adapter's current selection, then chains it with skipRemaining
     * and the thank-you step on one navigator and commits them together.
     */
    protected void submitSelection() {
        ((InteractionDialogFragment) getParentFragment()).newStepNavigator()
                .withArtifact(buildArtifact())
                .skipRemaining()
                .insertStep(ThankYouStepFragment.thankYouStep)
                .commit();
    }

      int getMaxSelections() {
        // An absent no_choices means a single choice.
        return MapValues.getInt(getStep().namedParameters, "no_choices", 1);
    }

      List<Option> getChoices() {
        if (choices == null) {
            InteractionStep step = getStep();
            choices = new ArrayList<>();

            // May be null, in which case no key matches and every option gets a random rank.
            String bottomChoice = step.namedParameters.get("bottom_choice");

            // The bottom choice gets a rank above every random one so it sorts last
            Random random = new Random();
            for (String key : step.positionalParameters) {
                choices.add(new Option(key, Feedbacker.getInstance().getStringTransformer().transform(key),
                        (key.equals(bottomChoice) ? 5000 : random.nextInt(1000))));
            }

            // Sorting happens only when randomize_choices is true, and because the ranks are
            // random this shuffles the list with the bottom choice last. For example, keys x, y, z
            // with bottom_choice z might get ranks 712, 48 and 5000 and sort to y, x, z. Without
            // the flag, options keep parameter order and the ranks go unused.
            if (MapValues.getBoolean(step.namedParameters, "randomize_choices", false))
                Collections.sort(choices, (option, t1) -> compareByWeight(option, t1));

            choices = Collections.unmodifiableList(choices);
        }
        return choices;
    }

    /**
     * Reads the adapter from setupRecyclerView, so it can run only after onCreateView. Result keys
     * come from SelectionKeys.selectionKey with indexes 0, 1 and up, in the set's iteration order
     * rather than row order.
     */
    protected InteractionStepArtifact buildArtifact() {
        InteractionStepArtifact artifact = new InteractionStepArtifact();
        artifact.created = new Date();
        artifact.modified = new Date();
        artifact.stepId = getStep().id;
        artifact.result = new HashMap<>();

        List<String> selectedValues = adapter.getSelectedValues();
        for (int i = 0; i < selectedValues.size(); i++) {
            String value = selectedValues.get(i);
            artifact.result.put(SelectionKeys.selectionKey(i), value);
        }

        return artifact;
    }
}
