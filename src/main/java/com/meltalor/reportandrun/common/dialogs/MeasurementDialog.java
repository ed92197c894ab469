/*
 * Dialog that asks for a single length value. newInstance stores a title and an initial
 * value-with-unit string in the arguments. onCreateDialog parses that string, shows the value
 * converted into a unit chosen from the device's country, and wires the accept button to onAccept.
 * On accept, the typed number becomes a Length in that same unit and is handed to the listener;
 * unreadable or negative input shows an information message instead.
 */
package com.meltalor.reportandrun.common.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;

import java.util.Locale;

import analytics.AnalyticsEvents;
import text.util.Length;
import app.util.DialogUtils;
import app.util.StringUtils;

public class MeasurementDialog extends DialogFragment {

    @BindView(R.id.measurement_value) EditText measurementValue;
    @BindView(R.id.measurement_unit) TextView measurementUnit;
    /**
     * Receives the accepted value; when it is null, accepting does nothing.
     */
    public MeasurementListener listener;

    /**
     * Logs a dialog-opened event each time an instance is created, whether or not it is shown. The
     * unit argument holds the full value string that getMeasurement reads back.
     */
    public static MeasurementDialog newInstance(String title, String unit){
        ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.dialogOpened("measurement"), null);
        Bundle args = new Bundle();
        args.putString("measurement_unit_key", unit);
        args.putString("dialog_title_key", title);
        MeasurementDialog frag = new MeasurementDialog();
        frag.setArguments(args);
        return frag;
    }

    private Length.Unit getDefaultUnit() {
        // Uses the country of the configured locale: US, LR and MM get inches, and every other
        // code, including an empty one, gets millimeters.
        String countryCode = getContext().getResources().getConfiguration().locale.getCountry();
        Length.Unit defaultUnit = Length.Unit.millimeters;
        if(countryCode.equalsIgnoreCase("US") || countryCode.equalsIgnoreCase("LR") || countryCode.equalsIgnoreCase("MM"))
            defaultUnit = Length.Unit.inches;
        return defaultUnit;
    }

    /**
     * Blank input counts as 0, so Length(0, unit) is delivered. Example: typing 12.5 on a US
     * device delivers 12.5 inches.
     */
    private void onAccept(Length.Unit defaultUnit, DialogInterface dialog, int which) {
        if (this.listener != null) {
            try {
                String value = this.measurementValue.getText().toString();
                float measurement = StringUtils.isBlankString(value) ?
                        0 :
                        Float.parseFloat(value);
                // A negative value is sent into the same catch as unparsable text, so both show
                // the invalid-input message and the listener is not called.
                if (measurement < 0)
                    throw new NumberFormatException();
                this.listener.onMeasured(new Length(measurement, defaultUnit));
            } catch (NumberFormatException e) {
                DialogUtils.showMessageDialog(getContext(),
                        getString(R.string.information_dialog_title),
                        getString(R.string.invalid_input));
            }
        }
    }

    private static void onCancel(DialogInterface dialog, int which) {
        //do nothing
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because it's going in the dialog layout
        View view = inflater.inflate(R.layout.dialog_measurement, null);
        ButterKnife.bind(this, view);
        Length measurement = getMeasurement();
        Length.Unit defaultUnit = getDefaultUnit();
        // Only a parsed, positive measurement is prefilled; otherwise the field starts empty.
        // Locale.ENGLISH keeps a dot as the decimal separator, which Float.parseFloat in onAccept
        // expects. For example, a value that converts to 3 is shown as 3.00.
        if(measurement != null && measurement.getValue() > 0) {
            measurementValue.setText(String.format(Locale.ENGLISH, "%.2f", measurement.convertTo(defaultUnit)));
        }
        // The same default unit is passed to onAccept, so the number shown, the symbol and the
        // delivered Length use one unit.
        measurementUnit.setText(defaultUnit.getSymbol());
        // Add action buttons
        return builder
            .setView(view)
            .setTitle(getArguments().getString("dialog_title_key", ""))
            .setPositiveButton(R.string.accept, (dialog, which) -> onAccept(defaultUnit, dialog, which))
            .setNegativeButton(R.string.cancel, (dialog, which) -> onCancel(dialog, which)).create();
    }

    /**
     * Returns whatever Length.parse yields for the stored string; onCreateDialog handles a null
     * result.
     */
    Length getMeasurement() {
        String valueWithUnit = getArguments().getString("measurement_unit_key");
        return Length.parse(valueWithUnit, null);
    }

    public void setListener(MeasurementListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the accepted value in the dialog's default unit.
     */
    public interface MeasurementListener {
        void onMeasured(Length distance);
    }
}
