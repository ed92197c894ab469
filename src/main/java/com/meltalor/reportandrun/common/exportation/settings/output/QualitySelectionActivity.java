/*
 * Edits the PDF image quality settings: a high, standard, low or custom preset, the custom logo
 * DPI, image DPI and JPEG quality, and an emoji-filter flag. onCreate binds the views and fills
 * them once from PdfSettings through populateFields. onPause writes them back each time the screen
 * loses focus. radioSelected runs both from populateFields and from clicks on the four quality
 * radios, and passes true to BaseActivity.VIEW_TOGGLE for the three number fields only when custom
 * is chosen.
 */
package com.meltalor.reportandrun.common.exportation.settings.output;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import app.settings.PdfSettings;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.ViewCollections;

import document.DocumentContext;

import com.meltalor.reportandrun.R;

import java.util.List;

import base.BaseActivity;

public class QualitySelectionActivity extends BaseActivity {

    /**
     * These are the same three EditText views as logoDPI, imageDPI and jpegQuality, grouped so
     * that radioSelected can toggle them together.
     */
    @BindViews({R.id.logo_dpi_edit, R.id.image_dpi_edit, R.id.jpeg_quality_edit})
    List<EditText> customQualityControls;

    @BindView(R.id.filter_emoji_checkbox)
    CheckBox filterEmojiCheckbox;

    @BindView(R.id.high_quality_radio)
    RadioButton highQuality;
    @BindView(R.id.standard_quality_radio)
    RadioButton standardQuality;
    @BindView(R.id.low_quality_radio)
    RadioButton lowQuality;
    @BindView(R.id.custom_quality_radio)
    RadioButton customQuality;

    @BindView(R.id.logo_dpi_edit)
    EditText logoDPI;
    @BindView(R.id.image_dpi_edit)
    EditText imageDPI;
    @BindView(R.id.jpeg_quality_edit)
    EditText jpegQuality;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_selection);
        setSupportActionBar(findViewById(R.id.toolbar));

        ButterKnife.bind(this);

        // Link logo/image/etc. dpi boxes to the radio button choices

        populateFields();
    }

    private void populateFields() {
        PdfSettings settings = PdfSettings.getInstance();
        DocumentContext.QualityHint qualityHint = settings.getQualityHint();

        RadioButton startingRadio = null;

        switch(qualityHint) {
            case highQualityImages:
                startingRadio = highQuality;
                break;
            case standardResults:
                startingRadio = standardQuality;
                break;
            case smallFiles:
                startingRadio = lowQuality;
                break;
            case custom:
                startingRadio = customQuality;
                break;
        }

        // All three numbers are filled whatever preset is active, so choosing custom starts from
        // the values PdfSettings reports.
        logoDPI.setText(String.valueOf(settings.getLogoDpi()));
        imageDPI.setText(String.valueOf(settings.getImageDpi()));
        jpegQuality.setText(String.valueOf(settings.getJpegQuality()));

        startingRadio.setChecked(true);
        radioSelected(startingRadio); // Set the state of the fields according to the selection
        filterEmojiCheckbox.setChecked(settings.isFilterEmoji());
    }

    @Override
    protected void onPause() {
        super.onPause();

        PdfSettings settings = PdfSettings.getInstance();

        settings.setFilterEmoji(filterEmojiCheckbox.isChecked());

        // A preset choice stores only the hint; the three number fields are read and saved only
        // when custom is checked.
        if (highQuality.isChecked()) {
            settings.setQualityHint(DocumentContext.QualityHint.highQualityImages);
        } else if (standardQuality.isChecked()) {
            settings.setQualityHint(DocumentContext.QualityHint.standardResults);
        } else if (lowQuality.isChecked()) {
            settings.setQualityHint(DocumentContext.QualityHint.smallFiles);
        } else if (customQuality.isChecked()) {
            String logoText = logoDPI.getText().toString();
            // Empty or unparsable text falls back to 150, and anything under 72 is raised to 72:
            // "50" gives 72, "abc" gives 150 and "300" stays 300.
            int logo = Math.max(72, logoText.isEmpty() ? 150 : parseOrDefault(logoText, 150));

            String imageText = imageDPI.getText().toString();
            int image = Math.max(72, !imageText.isEmpty() ? parseOrDefault(imageText, 150) : 150);

            String jpegText = jpegQuality.getText().toString();
            // JPEG quality uses the same fallback, here 70, and is then clamped to 50–100: "120"
            // gives 100, "30" gives 50 and "" gives 70.
            int jpeg = Math.max(50, Math.min(100, jpegText.isEmpty() ? 70 : parseOrDefault(jpegText, 70)));

            settings.setCustomQuality(logo, image, jpeg);
        }
    }

    /**
     * Returns fallback for any text that Integer.parseInt rejects, including numbers beyond the
     * int range such as "99999999999".
     */
    private static int parseOrDefault(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @OnClick
    public void radioSelected(View v) {
        // Turn the custom quality controls on only when the custom option is selected
        boolean useCustom = v.getId() == R.id.custom_quality_radio;
        ViewCollections.set(customQualityControls, BaseActivity.VIEW_TOGGLE, useCustom);
    }
}
