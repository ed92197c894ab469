/*
 * Screen for editing the label translations of one space. onCreate subscribes to the space's
 * property assignments. The first list builds a LabelTranslator over resource strings and the
 * LabelAdapter, and later lists only swap the translator's assignments. Leaving with unsaved edits
 * asks whether to save. Saving hands the adapter's snapshot and the current translator to
 * LabelSettingsImporter, whose Completable persists the changes before the screen finishes. The
 * menu offers reset and save.
 */
package com.meltalor.reportandrun.cloudapp.activities.exportation.settings.labels;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.importer.LabelSettingsImporter;
import app.labels.PersistentLabelStrings;
import app.labels.ResourceLabelStrings;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PropertyAssignment;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.localapp.activities.report_item.KeyboardVisibilityListener;

import document.DocumentSettings;

import java.util.List;

public class TranslationActivity extends BaseRepCloudActivity {
    private RecyclerView recyclerView;
    private LabelAdapter adapter;
    private LabelTranslator translator;
    /**
     * Kept so onDestroy can stop updates once the screen is gone.
     */
    private io.reactivex.disposables.Disposable subscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_translation_rep_cloud;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetches on the io scheduler and delivers on the main thread, since populateLabels
        // touches views.
        subscription = RepCloudAccount.getCurrent().getSharedRepository()
                .index(Space.class, SharedResourceId.remoteId(space_id), PropertyAssignment.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::populateLabels, this::handleError);

        installLayoutListener();
    }

    private void installLayoutListener() {
        final View rootView = findViewById(R.id.root_view);
        final View bottomSheet = findViewById(R.id.bottom_sheet_status);

        // Runs on every global layout of the root view and is given the bottom status sheet as
        // well.
        ViewTreeObserver.OnGlobalLayoutListener listener = new KeyboardVisibilityListener(
                rootView,
                bottomSheet);
        rootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops further lists from reaching populateLabels after destroy.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    private void populateLabels(List<PropertyAssignment> assignments) {
        // adapter doubles as the "already populated" flag. translator and adapter are created
        // together, so both stay null until the first list arrives.
        if (adapter == null) {
            recyclerView = findViewById(R.id.label_recycler);
            DocumentSettings defaultTranslator = new ResourceLabelStrings(getResources());
            translator = new LabelTranslator(defaultTranslator, assignments);
            // The LabelTranslator is the adapter's first translator and the resource strings its
            // second. Edits are therefore measured against the space's current labels, and reset
            // brings back the resource values.
            adapter = new LabelAdapter(DocumentSettings.labelKeys, translator, defaultTranslator);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } else {
            // Later lists keep the existing adapter and its edits, and the rows rebind against the
            // new assignments.
            translator.setAssignments(assignments);
            adapter.notifyDataSetChanged();
        }
    }

    // ------- Save Labels -------

    @Override
    public void onBackPressed() {
        // adapter is null until the first list arrives, so back behaves normally until then.
        if (adapter == null || !adapter.hasChanges()) {
            super.onBackPressed();
        } else {
            showUnsavedChangesDialog();
        }
    }

    protected void showUnsavedChangesDialog() {
        // Confirm saves, cancel only closes the dialog and stays on the screen, and no leaves
        // without saving.
        new AlertDialog.Builder(this).setTitle(R.string.translation_activity_save_changes_dialog_title)
                .setMessage(R.string.translation_activity_save_changes_dialog_message)
                .setPositiveButton(R.string.confirm, (DialogInterface.OnClickListener) (dialogInterface, i) -> onSaveConfirmed(dialogInterface, i))
                .setNeutralButton(R.string.cancel, null)
                .setNegativeButton(R.string.no, (DialogInterface.OnClickListener) (dialogInterface, i) -> onDiscardConfirmed(dialogInterface, i))
                .show();
    }

    private void onSaveConfirmed(DialogInterface dialogInterface, int i) {
        saveLabels();
    }

    private void onDiscardConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Needs adapter and translator to exist. The dialog and the save menu item reach this only
     * once adapter is set.
     */
    public void saveLabels() {
        // snapshot of the edited labels
        PersistentLabelStrings newStrings = adapter.snapshotEdits();
        // current translations
        LabelTranslator originalLabels = translator;
        // target repository for persisting changes
        SharedRepository repository = RepCloudAccount.getCurrent()
                .getSharedRepository();
        // saving changed property assignments belonging to the space
        io.reactivex.Completable completable = new LabelSettingsImporter(
                repository,
                newStrings,
                originalLabels,
                space_id).buildAssignments();
        // A null Completable means there is nothing to persist. The screen then stays open and no
        // progress is shown.
        if (completable == null) {
            return;
        }
        showProgress(getString(R.string.saving));

        // Saving runs on io, and its outcome returns on the main thread so the progress UI can be
        // updated.
        completable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onSaveSuccess, this::onSaveError);
    }

    private void onSaveSuccess() throws Exception {
        hideProgress();
        finish();
    }

    /**
     * On failure the user sees the error and the screen still closes, so the unsaved edits are
     * dropped.
     */
    private void onSaveError(Throwable throwable) throws Exception {
        showErrorToast(throwable);
        hideProgress();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_translation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Reset only refills the edits and redraws; nothing is persisted until save is chosen.
            case R.id.reset_label: {
                if (adapter != null) {
                    adapter.resetEdits();
                }
                return true;
            }
            case R.id.save_labels: {
                // With no adapter or no edits, the save item is consumed without doing anything.
                if (adapter == null || !adapter.hasChanges()) {
                    return true;
                } else {
                    saveLabels();
                    return true;
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
