/*
 * Screen for creating a text template. It adds a save action to the menu. On save, it fills the
 * edited model with its launch scope and space and sends a create request for that space off the
 * main thread. It closes when the created template comes back, and failures go to the inherited
 * error handler.
 */
package com.meltalor.reportandrun.cloudapp.activities.text_templates;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.Collections;

public class NewTemplateDetailsActivity extends TemplateDetailsActivity
{

    /**
     * Set from the required "scope" launch extra, and used as the only entry in the new template's
     * scopes.
     */
    TextTemplate.Scopes scope;

    @Override
    public boolean onCreateOptionsMenu (Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate (R.menu.menu_repcloud_save_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
        if (item.getItemId()== R.id.save)
        {
            final TextTemplate newTemplate = buildModel();
            // singletonList gives a fixed one-element list, so a template created here belongs to
            // exactly the scope the screen was opened with.
            newTemplate.scopes_array = Collections.singletonList(scope);
            newTemplate.space_id = space_id;
            showProgress(getString(R.string.creating));
            // The create call runs on the io scheduler and its result is delivered on the main
            // thread, where finish and handleError touch the UI.
            RepCloudAccount.getCurrent().getSharedRepository().create(Space.class,
                    SharedResourceId.remoteId(space_id), newTemplate)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::finishAfterCreate, this::handleError);
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    private void finishAfterCreate (TextTemplate template) throws Exception
    {
        finish ();
    }
}
