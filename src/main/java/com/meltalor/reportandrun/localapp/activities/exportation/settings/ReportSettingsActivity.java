/*
 * A screen for PDF output settings. It shows the stored date format and opens a list dialog to
 * change it. Other rows start separate activities for section visibility, paper, quality and label
 * translation. Click wiring comes from the generated ReportSettingsActivity_ViewBinding, which
 * ButterKnife.bind installs.
 */
package com.meltalor.reportandrun.localapp.activities.exportation.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.settings.PdfSettings;

import app.util.ListDialogBuilder;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.common.exportation.settings.output.PaperSelectionActivity;
import com.meltalor.reportandrun.common.exportation.settings.output.QualitySelectionActivity;
import com.meltalor.reportandrun.localapp.activities.exportation.settings.labels.TranslationActivity;
import com.meltalor.reportandrun.localapp.activities.exportation.settings.sections.ShowHideSectionsActivity;

import analytics.AnalyticsEvents;

public class ReportSettingsActivity extends AppCompatActivity {

    @BindView(R.id.pdf_date_format_display)
    TextView dateFormatDisplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // bind must run after setContentView and before dateFormatDisplay is used, because it
        // fills that field from the inflated layout.
        ButterKnife.bind(this);

        AnalyticsEvents.screen("pdf", "settings");

        // The current date format is shown as soon as the screen opens.
        dateFormatDisplay.setText(PdfSettings.getInstance().getDateFormat());
    }

    /**
     * No ids are given on these annotations. Each method is attached to its view in
     * ReportSettingsActivity_ViewBinding.
     */
    @OnClick
    public void showDateFormat(View view) {
        ListDialogBuilder builder = new ListDialogBuilder(this);
        String[] dateFormats = PdfSettings.dateFormats;
        for (int i = 0; i < dateFormats.length; i++) {
            // Each item's id is its index in PdfSettings.dateFormats, so selectDateFormat gets
            // back an index into that same array. For example, picking the third entry passes 2.
            builder.addItem(i, dateFormats[i], this::selectDateFormat);
        }
        builder.create().show();
    }

    @OnClick
    public void showFieldVisibilityActivity(View view) {
        startActivity(new Intent(this, ShowHideSectionsActivity.class));
    }

    @OnClick
    public void showOutputPageActivity(View view) {
        startActivity(new Intent(this, PaperSelectionActivity.class));
    }

    @OnClick
    public void showSizeActivity(View view) {
        startActivity(new Intent(this, QualitySelectionActivity.class));
    }

    @OnClick
    public void showTranslateLabel(View view) {
        startActivity(new Intent(this, TranslationActivity.class));
    }

    private void selectDateFormat(int which) {
        // The index is read back from the static array and not from the dialog text, so the stored
        // value matches an entry exactly.
        String dateFormat = PdfSettings.dateFormats[which];
        PdfSettings.getInstance().setDateFormat(dateFormat);
        dateFormatDisplay.setText(dateFormat);
    }
}
