/*
 * Base class for the dialog's step screens. Each step arrives as JSON in the argument bundle, is
 * parsed back on first use and cached, and its named parameters are read as flags, plain strings
 * or localized text. Finishing a step goes through the parent fragment's navigator, so a subclass
 * must be hosted as a child of an InteractionDialogFragment.
 */
package com.meltalor.reportandrun.common.feedbacker.dialog;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meltalor.reportandrun.common.feedbacker.Feedbacker;
import com.meltalor.reportandrun.common.feedbacker.MapValues;
import com.meltalor.reportandrun.common.feedbacker.data.InteractionStep;

import app.util.StringUtils;

@SuppressWarnings({"ConstantConditions", "WeakerAccess"})
abstract class BaseStepFragment extends Fragment {

    private InteractionStep step;

    // Uses the same bundle key that getStep reads back, so the two must stay in step.
    public static Bundle createArguments(InteractionStep step) {
        Bundle args = new Bundle();
        args.putString("key::step", Feedbacker.getInstance().toJson(step));
        return args;
    }

    // Does nothing when the fragment has no parent fragment; otherwise moves the dialog on to its
    // next step.
    protected void finishStep() {
        InteractionDialogFragment dialog = getDialog();
        if (dialog == null)
            return;

        dialog.newStepNavigator().next().commit();
    }

    protected boolean getFlag(String key) {
        return getFlag(key, false);
    }

    // Falls back to defaultValue when no step could be parsed.
    protected boolean getFlag(String key, boolean defaultValue) {
        return getStep() != null ? MapValues.getBoolean(getStep().namedParameters, key, defaultValue)
                : defaultValue;
    }

    protected InteractionDialogFragment getDialog() {
        return (InteractionDialogFragment) getParentFragment();
    }

    // Lazily restores the step from its JSON form in the arguments
    protected InteractionStep getStep() {
        // Returns null while getArguments() is null. Once parsed, the step is cached and not read again.
        if (step == null && getArguments() != null)
            step = Feedbacker.getInstance().fromJson(getArguments().getString("key::step"), InteractionStep.class);
        return step;
    }

    protected String getStringParam(String key) {
        return getStringParamOr(key, "");
    }

    protected String getStringParamOr(String key, String defaultValue) {
        // A key that is present but mapped to null counts as absent.
        return (getStep() != null && getStep().namedParameters.get(key) != null)
                ? getStep().namedParameters.get(key) : defaultValue;
    }

    // An absent or empty parameter yields defaultValue; any other text goes through the shared
    // string transformer, as option labels do in getChoices.
    protected String getLocalizedParam(String key, String defaultValue) {
        String text = getStringParamOr(key, "");
        return !StringUtils.isEmptyString(text) ?
                Feedbacker.getInstance().getStringTransformer().transform(text) : defaultValue;

    }
}
