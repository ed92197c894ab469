/*
 * Lets the user pick a PDF paper size and whether to force portrait, using the shared PdfSettings
 * instance as the only store. onResume loads the stored values into the radio buttons and checkbox
 * each time the screen comes to the front. onPause writes the choices back, so they are saved
 * whenever the screen loses focus, with no save button. ButterKnife fills the view fields in
 * onCreate, before either lifecycle method uses them.
 */
package com.meltalor.reportandrun.common.exportation.settings.output;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.layout2.PageUnits;
import app.settings.PdfSettings;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltalor.reportandrun.R;

import base.BaseActivity;

public class PaperSelectionActivity extends BaseActivity {

    @BindView(R.id.paper_type_radio_group)
    RadioGroup paperTypeRadioGroup;

    @BindView(R.id.paper_size_a4)
    RadioButton paperSizeA4;

    @BindView(R.id.paper_size_us_letter)
    RadioButton paperSizeUSLetter;

    @BindView(R.id.paper_size_us_legal)
    RadioButton paperSizeUSLegal;

    @BindView(R.id.should_force_portrait_checkbox)
    CheckBox forcePortraitCheckbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_selection);
        setSupportActionBar(findViewById(R.id.toolbar));

        // Binding must come after setContentView, because the required views are looked up in the
        // layout that call inflates.
        ButterKnife.bind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        PdfSettings settings = PdfSettings.getInstance();

        // Below API 19 the checkbox is hidden in onResume, so its state is not read and the stored
        // flag stays unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setAllPortrait(forcePortraitCheckbox.isChecked());
        }

        // With no radio checked the id is -1, no case matches, and the stored paper type is kept.
        switch (paperTypeRadioGroup.getCheckedRadioButtonId()) {
            case R.id.paper_size_a4:
                settings.setPaperType(PageUnits.PaperSize.a4);
                break;
            case R.id.paper_size_us_legal:
                settings.setPaperType(PageUnits.PaperSize.legalUS);
                break;
            case R.id.paper_size_us_letter:
                settings.setPaperType(PageUnits.PaperSize.letterUS);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        PdfSettings settings = PdfSettings.getInstance();

        // Hide the checkbox below API 19
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            forcePortraitCheckbox.setVisibility(View.GONE);
        } else {
            forcePortraitCheckbox.setChecked(settings.isAllPortrait());
        }

        // Checking one button in the group unchecks the others; a paper type outside these three
        // leaves the radios as they were.
        switch (settings.getPaperType()) {
            case a4:
                paperSizeA4.setChecked(true);
                break;
            case letterUS:
                paperSizeUSLetter.setChecked(true);
                break;
            case legalUS:
                paperSizeUSLegal.setChecked(true);
                break;
        }
    }
}
