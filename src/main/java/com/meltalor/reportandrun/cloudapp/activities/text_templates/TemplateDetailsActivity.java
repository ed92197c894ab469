/*
 * Details screen for one text template, editing its short title and contents through the inherited
 * details handling.
 */
package com.meltalor.reportandrun.cloudapp.activities.text_templates;

import android.widget.EditText;

import butterknife.BindView;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;

public class TemplateDetailsActivity extends BaseRepCloudDetailsActivity<TextTemplate>
{
    @BindView(R.id.short_title)
    EditText shortTitle;

    @BindView(R.id.contents)
    EditText contents;

    @Override
    protected Class<TextTemplate> getModelClass() {
        return TextTemplate.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repcloud_template_details;
    }

    @Override
    protected void onPreBind() {
        // The base setup runs first, then the two fields are registered with their model
        // properties. The contents field maps to long_title, which is the text
        // RepCloudTemplateTextBox inserts.
        super.onPreBind();
        addTextView(shortTitle, "short_title");
        addTextView(contents, "long_title");
    }
}
