/*
 * Inflates the subclass's layout, binds the form views and wires the introduction box to the
 * subscription services. It also fills the location field's autocomplete from the search index and
 * hides every view tagged as an advanced feature until the advanced switch is turned on. The
 * location and title labels show user-customisable wording; tapping either one opens an edit
 * prompt whose completion refreshes both labels.
 */
package com.meltalor.reportandrun.localapp.activities.report;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.localapp.text_templates.views.TemplateTextBox;

import base.BaseActivity;
import app.labels.ResourceLabelStrings;
import app.util.DialogUtils;
import app.util.StringUtils;
import app.util.ActivityLocator;

import java.util.ArrayList;

/**
 * Shared layout and functionality between {@link EditReportActivity} and {@link
 * NewReportActivity}
 */
public abstract class AbstractReportDetailsActivity extends BaseActivity {

    @BindView(R.id.location_label)
    TextView locationLabel;
    @BindView(R.id.title_label)
    TextView titleLabel;
    @BindView(R.id.location_EditText)
    AutoCompleteTextView locationText;
    @BindView(R.id.description_EditText)
    TextView descriptionText;
    @BindView(R.id.advanced_features_switch)
    Switch advancedFeatureSwitch;
    @BindView(R.id.group_enabled_checkbox)
    CheckBox enableGroupsCheckbox;
    @BindView(R.id.add_new_items_to_top)
    CheckBox enableAddToTop;
    @BindView(R.id.introduction_template_textbox)
    TemplateTextBox introductionText;

    /**
     * Views under the root view that carry the advanced feature tag; filled in onCreate and shown
     * or hidden together by the switch.
     */
    private ArrayList<View> advancedFeatureViews;

    /**
     * Each label's text comes from getLocalizedLabel with a colon appended; the underline flag is
     * OR-ed in so the other paint flags are kept.
     */
    private void updateLabels() {
        locationLabel.setText(getLocalizedLabel("Location") + ":");
        titleLabel.setText(getLocalizedLabel("Title") + ":");

        locationLabel.setPaintFlags(locationLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        titleLabel.setPaintFlags(titleLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @OnClick
    public void onClickLocationLabel(View view) {
        // Uses the same Location key that updateLabels looks up, and refreshes both labels when
        // the prompt calls back.
        DialogUtils.showEditPrompt(
                this,
                "Location",
                getString(R.string.change_report_group_label_message),
                () -> updateLabels(),
                getLabelStrings()
        );
    }

    @OnClick
    public void onClickTitleLabel(View view) {
        DialogUtils.showEditPrompt(
                this,
                "Title",
                getString(R.string.change_report_title_label_message),
                () -> updateLabels(),
                getLabelStrings()
        );
    }

    /**
     * The layout a subclass returns must contain the toolbar and every view bound below, because
     * each binding is required.
     */
    protected abstract int getLayoutResId();

    protected abstract int getRootViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Binding has to follow setContentView, and every bound field is used from here on.
        ButterKnife.bind(this);

        introductionText.setModuleAccessFinder(getSubscriptionService());
        introductionText.setModuleAccessPresenter(getSubscriptionPresenter());

        updateLabels();

        ArrayAdapter<String> locationAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line,
                getSearchIndex().index());
        locationText.setAdapter(locationAdapter);

        advancedFeatureViews = ActivityLocator.findViewsWithTag(
                findViewById(getRootViewId()),
                getResources().getString(R.string.advanced_feature_tag)
        );

        ActivityLocator.setVisibility(advancedFeatureViews, View.GONE);
        advancedFeatureSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        ActivityLocator.setVisibility(advancedFeatureViews, checked
                                ? View.VISIBLE
                                : View.GONE
                        );
                    }
                });
        // Starting unchecked keeps the advanced views hidden; a subclass that checks the switch
        // afterwards fires the listener and shows them.
        advancedFeatureSwitch.setChecked(false);
    }

    /**
     * Returns the user's label for the key and falls back to the app's resource strings when that
     * label is blank; for example, with no custom Title label, the resource text for Title is
     * shown.
     */
    protected String getLocalizedLabel(String key) {
        String label = getLabelStrings().lookup(key);

        if(StringUtils.isBlankString(label)) {
            label = new ResourceLabelStrings(getResources()).lookup(key);
        }

        return label;
    }
}
