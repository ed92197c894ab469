/*
 * Lists a space's export sections, lets the user toggle their visibility, and saves the choices on
 * back. onCreate subscribes to loadSections, which runs on an IO thread, emits section arrays from
 * SectionSettings.loadSingle and keeps the latest SectionSettings for saving. showSections builds
 * the list on the first array and swaps the data on later ones. onBackPressed hands the adapter's
 * sections to SubscriptionFeature to build a save request, and the screen finishes once that
 * request completes or fails.
 */
package com.meltalor.reportandrun.cloudapp.activities.exportation.settings.sections;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.localapp.activities.exportation.settings.sections.ShowHideSectionAdapter;
import com.meltalor.reportandrun.localapp.activities.exportation.settings.sections.SectionHeaderDecoration;

import app.importer.SubscriptionFeature;

import app.sections.SectionItem;

import io.reactivex.Flowable;

public class ShowHideSectionsRepCloudActivity extends BaseRepCloudActivity {
    @BindView(R.id.show_hide_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.progress_bar)
    View progressBar;

    private io.reactivex.disposables.Disposable disposable;
    private ShowHideSectionAdapter adapter;
    private SectionSettings settings;

    /**
     * Called only while adapter is null, so the header and divider decorations are added once.
     */
    private void setupAdapter(SectionItem[] items) {
        progressBar.setVisibility(View.GONE);
        adapter = new ShowHideSectionAdapter(items);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SectionHeaderDecoration(getResources()));
        DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(divider);
    }
    private void onSaveSuccess() throws Exception {
        hideProgress();
        finish();
    }


    @Override public void handleError(Throwable e) {
        // Hides the spinner on a load failure before the base class reports the error.
        progressBar.setVisibility(View.INVISIBLE);
        super.handleError(e);
    }

    private void setSettings(SectionSettings settings) throws Exception {
        this.settings = settings;
    }

    protected Flowable<SectionItem[]> loadSections() {

        // doOnNext stores the settings before map turns them into items, so settings is set by the
        // time any sections are shown and saveSections can use them.
        return SectionSettings.loadSingle(this, RepCloudAccount.getCurrent().getSharedRepository(), space_id)
                .doOnNext(this::setSettings)
                .map(SectionSettings::getSections);
    }
    protected boolean saveSections(SectionItem[] sections) {
        io.reactivex.Completable request = new SubscriptionFeature(RepCloudAccount.getCurrent().getSharedRepository(),
                sections, settings, space_id).buildAssignments();
        // There is no request to run, so this returns false and onBackPressed falls back to a
        // normal back.
        if (request == null) return false;

        showProgress(getString(R.string.saving));

        // The save runs on an IO thread. Completion hides progress and closes the screen; a
        // failure shows a toast and then also closes it.
        request.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                        this::onSaveSuccess, this::showErrorToast);
        return true;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_hide_sections_rep_cloud;
    }

    private void showSections(SectionItem[] sections) {
        // The first emission creates the adapter; later ones, such as repository updates, replace
        // its data and redraw the list.
        if (adapter == null)
            setupAdapter(sections);
        else {
            adapter.setSections(sections);
            adapter.notifyDataSetChanged();
        }
    }

    @Override public void onBackPressed() {
        // Data is not loaded yet, so there is nothing to save.
        if (adapter == null) {
            super.onBackPressed();
            return;
        }

        if (!saveSections(adapter.getSections())) super.onBackPressed();
    }
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressBar.setVisibility(View.VISIBLE);
        disposable = loadSections()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showSections, this::handleError);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Ends the load subscription so no further emissions reach this finished screen.
        if (!disposable.isDisposed()) disposable.dispose();
    }
    @Override
    protected void showErrorToast(Throwable e) {
        // Used as the save failure handler: after the toast, progress is hidden and the screen
        // closes without saving.
        super.showErrorToast(e);
        hideProgress();
        finish();
    }
}
