/*
 * List screen of the text templates in one space, limited to the scope it was opened with. Items
 * come from the shared repository's index for the space, filtered by scope and ordered by the
 * shared template comparator. Each row shows the short title over the long title. The new-item
 * action checks the Create privilege for templates in the space before opening the new-template
 * screen. Choosing an item opens its edit screen; both screens are given the space id and
 * membership string.
 */
package com.meltalor.reportandrun.cloudapp.activities.text_templates;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.ImageTwoLineViewHolder;
import com.meltalor.reportandrun.cloudapp.activities.SelectionModeController;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.helpers.TextTemplateHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.Privileges;

import app.reports.ListItemHelpers;
import app.reports.RepListActivity;

import java.util.Comparator;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

public class TemplateListActivity extends RepListActivity<TextTemplate>
{

    /**
     * Required launch extra. It filters the loaded items and is handed to the new-template screen,
     * so templates created from here land in the scope being listed.
     */
    TextTemplate.Scopes scope;

    @Override
    public Comparator<TextTemplate> getComparator()
    {
        return TextTemplateHelpers.TEXT_TEMPLATE_COMPARATOR;
    }

    @Override
    protected Flowable<List<TextTemplate>> loadItems()
    {
        // The scope filter is applied to every list the Flowable emits, not only the first.
        return RepCloudAccount.getCurrent().getSharedRepository().index(Space.class, SharedResourceId.remoteId(space_id),
                TextTemplate.class)
                .map(this::filterByScope);
    }

    private List filterByScope(List templates) throws Exception
    {
        return TextTemplateHelpers.selectScope(templates, scope);

    }

    @Override
    protected int getItemLayoutResId()
    {
        return R.layout.item_image_two_text_selectable;
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        // The selection controller is set up for templates inside spaces, matching the container
        // the list loads from.
        getAdapter().setSelectionListener(new SelectionModeController(this, Space.class, TextTemplate.class));
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_repcloud_list_new_item, menu);
        // Inflates the new-item action, then lets the base class add to the menu and decide the
        // return value.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
        if (item.getItemId() == R.id.new_element)
        {
            checkPrivilegeAndCreate();
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    private void checkPrivilegeAndCreate()
    {
        final SharedResourceId space_resource_id = SharedResourceId.remoteId(space_id);
        // startCreate runs once the privilege check completes. An error from the check goes to
        // handleError and no screen opens.
        getPermissionService().in(Space.class, space_resource_id).can(Privileges.Create,
                TextTemplate.class) .subscribe(() -> startCreate(space_resource_id), this::handleError);
    }

    private void startCreate(SharedResourceId space_resource_id) throws Exception
    {
        // Create mode uses noId because the template does not exist yet. The scope step must come
        // before space id, as the builder's step order requires.
        startActivity(Henson.with(this).newTemplateDetails()
                .containerId(space_resource_id)
                .withDetailsType(BaseRepCloudDetailsActivity.DetailsType.Create)
                .withResourceId(SharedResourceId.noId())
                .withScope(scope)
                .withSpaceId(space_id)
                .withMembershipString(membershipString)
                .build());
    }

    @Override
    protected ImageTwoLineViewHolder.RowData toRowData
            (final TextTemplate model)
    {
        // Title and description come from the template, and cover text is null. Image, subtitle,
        // date and the local-version flag are delegated to ListItemHelpers with the row itself.
        return new ImageTwoLineViewHolder.RowData()
        {
            @Override
            public Maybe getImageUrlStream()
            {
                return ListItemHelpers.getItemOptional(this);
            }
            @Override
            public String getCoverText()
            {
                return null;
            }

            @Override
            public String getSubtitle()
            {
                return ListItemHelpers.getItemTitle(this);
            }

            @Override
            public String getDate ()
            {
                return ListItemHelpers.getItemSubtitle(this);
            }
            @Override
            public CharSequence getDescription()
            {
                return model.long_title;
            }

            @Override
            public CharSequence getTitle()
            {
                return model.short_title;
            }

            @Override
            public boolean isLocalVersion()
            {
                return ListItemHelpers.isItemFlagged(this);
            }
        };
    }

    @Override
    protected void bindItem (TextTemplate listItem, int position)
    {
        // Opens the template in Edit mode by its shared resource id. No scope is passed, since the
        // details builder has no scope step.
        startActivity(Henson.with(this).templateDetails()
                .containerId(SharedResourceId.remoteId(space_id))
                .withDetailsType(BaseRepCloudDetailsActivity.DetailsType.Edit)
                .withResourceId(listItem.getSharedResourceId())
                .withSpaceId(space_id)
                .withMembershipString(membershipString)
                .build());
    }
}
