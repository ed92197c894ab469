/*
 * Compound view with a label, an editable text field and a button that opens a searchable picker
 * of text templates for the host activity's space and this view's scope. A click first reads
 * templates from the local database. If any exist, they are filtered, sorted and shown at once
 * while a remote refresh is requested. Otherwise progress is shown and the templates are fetched
 * remotely before the picker opens. Picking an entry appends its long_title to the field, and the
 * dialog's positive button opens the template list for the same space and scope. The host context
 * must be a BaseRepCloudActivity.
 */
package com.meltalor.reportandrun.cloudapp.activities.text_templates;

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

import app.util.DialogUtils;
import app.util.StringUtils;
import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.helpers.BaseRepCloudModelHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.helpers.TextTemplateHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import analytics.AnalyticsEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Custom UI element that sends user to a dialog to choose pre-made template text. */
public class RepCloudTemplateTextBox extends ConstraintLayout
{
    @BindView(R.id.label)
    TextView label;

    @BindView(R.id.add_template_button)
    ImageButton addTemplateButton;

    @BindView(R.id.edit_text)
    EditText editText;

    /**
     * Read from the attribute at index 1 of the styleable in readStyleAttributes. It filters the
     * picker's templates and is passed to the template list screen. It stays null when that
     * attribute is absent.
     */
    private TextTemplate.Scopes scope;
    /**
     * Wraps a template so the ArrayAdapter both shows and filters on toString: the short title, or
     * the long title when the short one is blank.
     */
    private static class TemplateItem
    {
        public final TextTemplate template;

        public TemplateItem (TextTemplate template)
        {
            this.template = template;
        }

        @Override
        public String toString() { return StringUtils.defaultIfBlank(template.short_title,
                template.long_title); }
    }

    public RepCloudTemplateTextBox (Context context, AttributeSet attrs)
    {
        super (context, attrs);
        init (context, attrs, 0);
    }

    /**
     * The layout is inflated and the fields bound before attributes are read, because the label
     * attribute is written into the bound label view.
     */
    private void init(Context context, AttributeSet attrs, int defStyle)
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_template_textbox, this);
        ButterKnife.bind(this);

        readStyleAttributes(context, attrs);
    }

    private void readStyleAttributes(Context context, AttributeSet attrs)
    {
        if (attrs != null)
        {
            TypedArray attributes =
                    context.getTheme().
                            obtainStyledAttributes(attrs, R.styleable.RepCloudTemplateTextBox, 0, 0);
            try {
                //init member variables with input data
                if (attributes.hasValue(1)) {
                    // Enum valueOf needs the exact constant name and throws
                    // IllegalArgumentException for any other string.
                    scope = TextTemplate.Scopes.valueOf(attributes.getString(1));
                }

                if (attributes.hasValue (0))
                {
                    label.setText(attributes.getString(0));
                }
            } finally {
                //have to release TypedArray
                attributes.recycle();
            }
        }
    }

    public CharSequence getText ()
    {
        // Returns a String copy of the current text, not the live Editable.
        return editText.getText().toString();
    }

    public void setText (CharSequence text)
    {
        editText.setText(text);
    }

    @OnClick(R.id.add_template_button)
    public void onClick (View view)
    {
        // Clicks from any other host context do nothing, since space_id and the progress and error
        // calls all come from that activity.
        if (!(view.getContext() instanceof BaseRepCloudActivity)) return;
        final BaseRepCloudActivity activity = (BaseRepCloudActivity)view.getContext();
        final long space_id = activity.space_id;
        // firstElement takes only the first database emission, so later table changes do not
        // reopen the picker. The read runs on io and the result arrives on the main thread.
        RepCloudAccount.getDb().getTextTemplateDAO().indexInSpaceFlowable(space_id)
                .firstElement()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(list -> onTemplatesLoaded(space_id, activity, list), activity::handleError);
    }

    private void onTemplatesLoaded (final long space_id, final BaseRepCloudActivity activity,
                                List<TextTemplate> templates) throws Exception
    {
        // An empty local list means nothing is cached, so the remote path is used. A non-empty
        // list that filters down to nothing still opens an empty picker.
        if (templates.size() > 0)
        {
            List<TextTemplate> filtered_templates =
                    TextTemplateHelpers.selectScope(
                            BaseRepCloudModelHelpers.filterDeleted(templates), scope);
            // Collections.sort sorts in place, so the list returned by selectScope has to be
            // modifiable.
            Collections.sort(filtered_templates, RepCloudTemplateTextBox::compareByShortTitle);
            showTemplatePicker(space_id, filtered_templates);
            //(also update data from BE if there was local data)
            RepCloudAccount.getCurrent().getSharedRepository().refresh(Space.class,
                    SharedResourceId.remoteId(space_id), TextTemplate.class);
        }
        else
        {
            // This progress is cleared by showTemplatePicker on success or by reportError on
            // failure.
            activity.showProgress(getResources().getString(R.string.downloading_from_remote));
            loadTemplates(space_id);
        }
    }

    /**
     * Orders by short title with an empty-string fallback, so templates without one sort first.
     * String.compareTo is case-sensitive, so "Zeta" sorts before "alpha" because 'Z' (90) is below
     * 'a' (97).
     */
    private static int compareByShortTitle (TextTemplate one, TextTemplate two)
    {
        String one_title = StringUtils.defaultIfBlank(one.short_title, "");
        return one_title.compareTo(StringUtils.defaultIfBlank(two.short_title, ""));
    }

    /**
     * On the remote path, results are shown in the order the repository returns them, without the
     * sorting the local path applies.
     */
    private void loadTemplates (long space_id)
    {
        final SharedResourceId space_resource_id = SharedResourceId.remoteId(space_id);
        RepCloudAccount.getCurrent().getSharedRepository().indexOnce(Space.class,
                space_resource_id,
                TextTemplate.class)
                //filter out the deleted ones for a start
                .map(BaseRepCloudModelHelpers::filterDeleted)
                //filter to show only templates available in this scope
                .map(this::filterByScope)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(list -> onTemplatesFiltered(space_id, list), this::reportError);
    }

    private List filterByScope(List unFiltered) throws Exception
    {
        return TextTemplateHelpers.selectScope(unFiltered, scope);
    }

    private void onTemplatesFiltered(long space_id, List filtered_templates) throws Exception
    {
        showTemplatePicker(space_id, filtered_templates);
    }

    private void reportError(Throwable t) throws Exception
    {
        // Download errors are shown as a toast. The progress set in onTemplatesLoaded is cleared
        // here first.
        ((BaseRepCloudActivity) getContext()).hideProgress();
        DialogUtils.showErrorToast(getContext(), t);
    }

    private void showTemplatePicker (final long space_id, final List<TextTemplate> templates)
    {
        // The cast assumes the view sits in a BaseRepCloudActivity, which onClick checked before
        // any load started.
        final BaseRepCloudActivity activity = (BaseRepCloudActivity)getContext();
        activity.hideProgress();
        ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.listShown("text_templates"),
                null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.template_textbox_title);
        // Search filtering changes what the adapter shows, so positions in the list view refer to
        // the adapter's current filtered items.
        final ArrayAdapter<TemplateItem> adapter = new ArrayAdapter<>(getContext(),
                R.layout.simple_dropdown_item_1line,
                wrapTemplates(templates));
        // The positive button leaves the picker for the template list screen of this space and
        // scope, rather than inserting text.
        builder.setPositiveButton(R.string.generate_pdf_customize, (DialogInterface
                dialog, int which) -> startNewTemplate(space_id, dialog, which));
        builder.setNegativeButton(R.string.cancel, RepCloudTemplateTextBox
                ::dismissDialog);
        SearchView search = new SearchView(getContext());
        search.setQueryHint(getContext().getString(R.string.search));
        search.setIconifiedByDefault (false);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {

            private void applyFilter (String newText, ArrayAdapter<TemplateItem>
                    adapter)
            {
                // A blank query passes null, which makes ArrayAdapter's filter show the full list
                // again. Any other query is trimmed first, so " foo " matches like "foo".
                if (StringUtils.isBlankString(newText))
                {
                    adapter.getFilter().filter(null);
                }
                else
                {
                    adapter.getFilter().filter(newText.trim());
                }
            }
            @Override
            public boolean onQueryTextChange (String newText)
            {
                applyFilter(newText, adapter);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit (String newText)
            {
                applyFilter(newText, adapter);
                // Returning false lets SearchView run its default submit action after the filter
                // is applied.
                return false;
            }
        });
        // The search field goes above the list, and both are wrapped in a vertical layout that
        // becomes the dialog's custom view.
        ListView picker = new ListView (activity);
        picker.setAdapter(adapter);
        picker.setOnItemClickListener((AdapterView<?> adapterView, View view, int i, long l) ->
                insertTemplateText(adapter, adapterView, view, i, l));
        //add search and list view
        LinearLayout boundingLayout = new LinearLayout (activity);
        boundingLayout.setOrientation(LinearLayout.VERTICAL);
        boundingLayout.addView(search);
        boundingLayout.addView(picker);
        builder.setView (boundingLayout);
        builder.show();
    }

    private static void dismissDialog(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    private void startNewTemplate(final long space_id, final DialogInterface dialog,
                                  final int which)
    {
        // The space appears twice: containerId gets it as a remote SharedResourceId and
        // withSpaceId gets the raw number. The resource id is noId.
        final Intent createTemplateIntent = Henson.with(getContext()).templateList().containerId(
                SharedResourceId.remoteId(space_id))
                .withResourceId(SharedResourceId.noId())
                .withScope(scope)
                .withSpaceId(space_id)
                .build();
        getContext().startActivity(createTemplateIntent);
    }

    private static List<TemplateItem> wrapTemplates (List<TextTemplate> templateList)
    {
        List<TemplateItem> itemList =  new ArrayList<>();
        for (TextTemplate t : templateList)
        {
            itemList.add(new TemplateItem(t));
        }
        return itemList;
    }

    private void insertTemplateText (final ArrayAdapter<TemplateItem> adapter, AdapterView<?>
            adapterView, View view, final int i, long l)
    {
        // Reads from the adapter rather than the original list, because after filtering, position
        // i counts only the visible items.
        TemplateItem selectedTemplateItem = adapter.getItem (i);
        String existingText = this.editText.getText().toString();
        // Blank text is replaced. Other text gets the template appended on a new line, so "Dear
        // team" plus "See attached" becomes "Dear team\nSee attached".
        if (StringUtils.isBlankString(existingText))
        {
            this.editText.setText(selectedTemplateItem.template.long_title);
        }
        else
        {
            this.editText.setText(existingText + "\n" + selectedTemplateItem.template.long_title);
        }
        // Puts the cursor after the inserted text so typing continues at the end.
        this.editText.setSelection(this.editText.getText().length());
        ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.itemSelected
                ("text_templates"), null);
    }

    @Override
    public void setEnabled (boolean enabled)
    {
        // ViewGroup.setEnabled does not reach child views, so the button and the field are
        // switched explicitly.
        super.setEnabled(enabled);
        addTemplateButton.setEnabled(enabled);
        editText.setEnabled(enabled);
    }
}
