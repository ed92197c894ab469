/*
 * A compound view that pairs a labelled text field with a button opening a searchable picker of
 * stored text templates. Construction inflates the layout, binds the views, applies XML attributes
 * that may override the store file name, and then opens the file-backed store; if opening fails,
 * the button is disabled. A click checks the subscription access level for text templates and then
 * shows a dialog whose list, narrowed by a search box, appends the chosen template to the field
 * and starts a trial. The subscription service and presenter are injected through setters and must
 * be set before the button is clicked.
 */
package com.meltalor.reportandrun.localapp.text_templates.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.localapp.subscriptions.Feature;
import com.meltalor.reportandrun.localapp.subscriptions.SubscriptionPresenter;
import com.meltalor.reportandrun.localapp.subscriptions.SubscriptionService;
import com.meltalor.reportandrun.localapp.text_templates.activities.TemplateListActivity;
import com.meltalor.reportandrun.localapp.text_templates.data.models.Template;

import java.io.IOException;
import java.util.List;

import app.util.DialogUtils;
import app.util.ErrorReporter;
import app.util.StringUtils;

import templates.DefaultTemplates;
import templates.FileTemplateStore;
import templates.TemplateUtils;

import analytics.AnalyticsEvents;


/**
 * A view allowing user to select a template and see the contents in a text box.
 */
public class TemplateTextBox extends ConstraintLayout {

    @BindView(R.id.label)
    TextView label;

    @BindView(R.id.edit_text)
    EditText editText;

    @BindView(R.id.add_template_button)
    ImageButton addTemplateButton;

    /**
     * Stays null when opening the store fails in init; setEnabled relies on that to keep the add
     * button disabled.
     */
    private FileTemplateStore templateStore;

    private SubscriptionService moduleAccessFinder;

    private SubscriptionPresenter moduleAccessPresenter;

    /**
     * Starts as the string resource default and is replaced by the XML attribute when one is
     * present; it is also handed to the template list activity.
     */
    private String storeFileName;

    public TemplateTextBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        storeFileName = context.getString(R.string.default_file_template_store_name);
        LayoutInflater systemService = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root adds the layout's children directly to this view.
        systemService.inflate(R.layout.view_template_textbox, this);
        // Binding must follow inflation so the views exist, and must precede applyAttributes,
        // which writes to label.
        ButterKnife.bind(this);
        // Runs before the store is opened, so a store name given in XML decides which file is
        // opened.
        applyAttributes(context, attrs, context.getString(R.string.default_file_template_store_name));
        try {
            DefaultTemplates source = new DefaultTemplates(context, storeFileName);
            templateStore = FileTemplateStore.open(context, source, storeFileName);
        } catch (IOException e) {
            String msg = "";
            DialogUtils.showErrorDialogWithCause(context, msg, ErrorReporter.getStackTraceText(e), e);
            // After the error templateStore stays null; disabling the button keeps
            // showTemplatePicker from reaching the store.
            addTemplateButton.setEnabled(false);
        }
    }

    private void openTemplateList(DialogInterface dialog, int which) {
        Intent startTemplatesList = new Intent(getContext(), TemplateListActivity.class);
        startTemplatesList.putExtra("templateStoreFileName", storeFileName);
        getContext().startActivity(startTemplatesList);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onTemplateSelected(final ArrayAdapter templateAdapter,
                                    AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) {
        // The item comes from the adapter, not the original list, because after filtering the
        // position refers to the filtered rows.
        final TemplateItem item = (TemplateItem) templateAdapter.getItem(position);

        final String currentText = editText.getText().toString();
        final String newText;
        // Blank text, such as only spaces, is replaced; otherwise the template goes on a new line,
        // so "Hi" plus a template "Bye" gives "Hi\nBye".
        if (StringUtils.isBlankString(currentText)) {
            newText = item.template.contents;
        } else {
            newText = currentText + "\n" + item.template.contents;
        }
        editText.setText(newText);
        // Puts the cursor at the end of the appended text.
        editText.setSelection(editText.getText().length());
        // Every selection calls beginTrial, not only the first one.
        moduleAccessFinder.beginTrial(Feature.TextTemplates);

        ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.featureUsed("text_templates"), null);
    }

    private void applyAttributes(Context context, AttributeSet attrs, String defaultStoreFileName) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.TemplateTextBox,
                    0, 0);
            // The finally block recycles the TypedArray even if reading a value throws.
            try {
                // index 1: store file name, index 0: label text
                if (a.hasValue(1)) {
                    storeFileName = a.getString(1);
                }
                if (a.hasValue(0)) {
                    label.setText(a.getString(0));
                }
            } finally {
                a.recycle();
            }
        }
    }

    private void showTemplatePicker() throws IOException {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.template_textbox_title);

        // A locked feature sends the user to the presenter instead of showing the picker.
        if (moduleAccessFinder.getAccessLevel(Feature.TextTemplates).isLocked()) {
            moduleAccessPresenter.openFeature(Feature.TextTemplates);
            return;
        }

        // In trial mode, check how many uses remain
        if (moduleAccessFinder.getAccessLevel(Feature.TextTemplates).isTrial()) {
            int remainingUses = moduleAccessFinder.getRemainingUses(Feature.TextTemplates);
            // Zero remaining trial uses is treated like a locked feature; a negative count skips
            // both branches and keeps the plain title.
            if (remainingUses == 0) {
                // No trial uses left
                moduleAccessPresenter.openFeature(Feature.TextTemplates);
                return;
            } else if (remainingUses > 0) {
                // The count both selects the plural form and fills the placeholder, so 3 remaining
                // uses picks the form for 3 with 3 inserted.
                builder.setTitle(getResources().getQuantityString(R.plurals.trial_template_textbox_title,
                        remainingUses, remainingUses));
            }
        }

        final List<Template> templates = TemplateUtils.sortedCopy(templateStore.getAll());
        final List<TemplateItem> templateItems = TemplateItem.wrapTemplates(templates);
        final ArrayAdapter<TemplateItem> templateAdapter = new ArrayAdapter<>(getContext(),
                R.layout.simple_dropdown_item_1line,
                templateItems);

        // The positive button leaves the picker and opens TemplateListActivity with the same store
        // name.
        builder.setPositiveButton(R.string.generate_pdf_customize, (dialog, which) -> {
            openTemplateList(dialog, which );
        });

        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dismissDialog(dialog, which);
        });

        SearchView searchView = new SearchView(getContext());
        searchView.setQueryHint(getContext().getString(R.string.search));
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting returns true so SearchView treats the query as handled; text changes
                // return false, leaving SearchView's default behaviour in place.
                applyFilter(query, templateAdapter);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                applyFilter(query, templateAdapter);
                return false;
            }

            private void applyFilter(String query, ArrayAdapter<TemplateItem> templateAdapter) {
                // A null constraint makes ArrayAdapter's filter restore the full list; non-blank
                // queries are trimmed and matched against each TemplateItem's toString, which is
                // the short title or, when that is blank, the contents.
                if (StringUtils.isBlankString(query)) {
                    templateAdapter.getFilter().filter(null);
                } else {
                    templateAdapter.getFilter().filter(query.trim());
                }
            }
        });

        ListView templateList = new ListView(getContext());
        templateList.setAdapter(templateAdapter);
        // The dialog stays open after a selection, so further templates can be appended in turn.
        templateList.setOnItemClickListener((parent, view, position, id) -> {
            onTemplateSelected(templateAdapter, parent, view, position, id);
        });

        // The search box sits above the list in a vertical layout that serves as the dialog's
        // custom view.
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(searchView);
        content.addView(templateList);
        builder.setView(content);
        builder.show();
    }

    public CharSequence getText() {
        // Returns a String copy of the current text rather than the live Editable.
        return editText.getText().toString();
    }

    /**
     * With no ids given, the binding attaches this handler to the add template button; the
     * analytics event is logged after showTemplatePicker returns, including when it returned early
     * for a locked or exhausted feature.
     */
    @OnClick
    public void onClick(View view) {
        try {
            showTemplatePicker();
            ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.featureOpened("text_templates"), null);
        } catch (IOException e) {
            DialogUtils.showErrorToast(getContext(), e);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The button stays disabled while templateStore is null, whatever the value of enabled.
        addTemplateButton.setEnabled(enabled && templateStore != null);
        editText.setEnabled(enabled);
    }

    /**
     * Must be called before the button is clicked, since showTemplatePicker and onTemplateSelected
     * use it without a null check.
     */
    public void setModuleAccessFinder(SubscriptionService moduleAccessFinder) {
        this.moduleAccessFinder = moduleAccessFinder;
    }

    public void setModuleAccessPresenter(SubscriptionPresenter moduleAccessPresenter) {
        this.moduleAccessPresenter = moduleAccessPresenter;
    }

    public void setText(CharSequence s) {
        editText.setText(s);
    }
}
