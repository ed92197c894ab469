/*
 * Provides the abstract base screen for showing one report item, moving to its neighbours, and
 * adding images or paragraphs next to it. onCreate wires the group search, then setupViewModels
 * observes three view models: item, report and neighbours. It starts only the loads not already
 * running or done. refreshUi then replays their current values, so a recreated activity catches
 * up. Adding content passes a permission check first; gallery and camera results return through
 * onActivityResult, while paragraphs are created straight in the shared repository. Each path
 * leaves by finishing this activity and starting the matching editor. Subclasses hook in through
 * onBeforeLoadItem, onCurrentItemChanged and refresh, and save edits with findReportItemGroup
 * followed by updateItem.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_items;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudActivity;
import com.meltalor.reportandrun.cloudapp.activities.ReportItemsViewModel;
import com.meltalor.reportandrun.cloudapp.activities.text_templates.RepCloudTemplateTextBox;
import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.helpers.ReportItemGroupHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceIdHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.Privileges;
import com.meltalor.reportandrun.common.activities.GalleryPickerActivity;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.MaybeSource;

import app.util.ActivityLocator;
import app.util.ObjectUtils;
import app.util.ListDialogBuilder;
import app.util.ResourceUtils;
import app.util.StringUtils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public abstract class BaseReportItemDetailsActivity extends BaseRepCloudActivity {
    @BindView(R.id.report_item_group)
    AutoCompleteTextView reportItemGroup;
    @BindView(R.id.long_title)
    RepCloudTemplateTextBox longTitle;
    @BindView(R.id.previous_button)
    View previousButton;
    @BindView(R.id.next_button)
    View nextButton;
    @BindView(R.id.full_page_image_indicator)
    View fullPageImageIndicator;
    /**
     * Every view tagged with the edit group tag inside the scroll view; updateGroupVisibility
     * shows or hides them together.
     */
    List<View> editGroupViews;

    /**
     * Filled from required intent extras before onCreate runs. When reportId has no id, both the
     * group search and the report load are skipped.
     */
    public SharedResourceId reportId;
    public ReportItem.Container containerType;

    private ReportItemsViewModel imageViewModel;

    private ReportItemNeighborViewModel navigationViewModel;
    private ReportDetailsViewModel reportViewModel;
    ReportItemViewModel itemViewModel;

    /**
     * Lets refresh clear the UI only until the first item arrives; it survives recreation under
     * the bundle key hasLoadedIntoUI.
     */
    private boolean hasLoadedIntoUi = false;

    /**
     * Kept apart from the shared disposables, so onBackPressed can tell whether a paragraph create
     * or an image upload is still running. onPause closes both.
     */
    private Disposable createSubscription;
    private Disposable uploadSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_item_details;
    }

    /**
     * Called just before the item load starts, and only when no item is cached and none is
     * loading.
     */
    protected void onBeforeLoadItem() {}

    /**
     * When disabled, the field stays visible but is dimmed to 64% opacity and takes input type
     * TYPE_NULL instead of TYPE_TEXT_FLAG_CAP_WORDS.
     */
    protected void setGroupInputEnabled(boolean enabled) {
        if (enabled) {
            reportItemGroup.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            reportItemGroup.setAlpha(1.0F);
        } else {
            reportItemGroup.setInputType(InputType.TYPE_NULL);
            reportItemGroup.setAlpha(0.64F);
        }
        reportItemGroup.setEnabled(enabled);
    }

    /**
     * Refresh calls this while no item has loaded: it empties and disables both inputs, hides the
     * optional indicator, and rebuilds the options menu.
     */
    protected void clearUi() {
        longTitle.setText(null);
        reportItemGroup.setText(null);
        longTitle.setEnabled(false);
        reportItemGroup.setEnabled(false);
        View fullPageImageIndicator = this.fullPageImageIndicator;
        if (fullPageImageIndicator != null) {
            fullPageImageIndicator.setVisibility(View.GONE);
        }
        invalidateOptionsMenu();
    }

    protected void markLoaded() {
        hasLoadedIntoUi = true;
    }

    /**
     * Pushes each view model's current value through the same handlers its observer uses, so
     * restored state reaches the screen without waiting for a new emission.
     */
    protected void refreshUi() {
        handleImagePickResult(imageViewModel.getProgressValue());
        onCurrentItemChanged(itemViewModel.getItem().getValue());
        updateNavigation(navigationViewModel.isLoaded());
    }

    @OnClick
    public void onPreviousButton(View view) {
        // A null neighbour leaves the screen unchanged.
        ReportItem nextItem = getPreviousItem();
        if (nextItem != null) {
            openItem(nextItem);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        hasLoadedIntoUi = savedInstanceState.getBoolean("hasLoadedIntoUI");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("hasLoadedIntoUI", hasLoadedIntoUi);
    }

    private void handleImagePickResult(Integer result) {
        // Null means no progress value has been posted yet.
        if (result == null) {
            return;
        }

        // 100: waiting for the gallery, 712: images imported, -712: import failed
        if (result == 100) {
            showProgress(getString(R.string.image_from_gallery));
        } else {
            hideProgress();

            // For example, a posted 712 hides the progress and opens the first imported item; -712
            // shows an error only if the view model holds one.
            if (result == 712) {
                openImageItemEditor(imageViewModel.getItems());
            } else if (result == -712 && imageViewModel.getError() != null) {
                handleError(imageViewModel.getError());
            }
        }
    }

    private void updateNavigation(Boolean isLoaded) {
        // A null flag counts as not loaded, so nothing changes until the neighbours arrive.
        if (!(ObjectUtils.booleanOrDefault(isLoaded, false))) {
            return;
        }

        final int currentIndex = navigationViewModel.getIndex();
        final int itemCount = navigationViewModel.getCount();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            String title = getString(R.string.title_activity_edit_report_item_details);

            // A negative index keeps the plain title; index 2 of 5 items shows as 3 of 5.
            if (currentIndex >= 0) {
                title = getString(R.string.report_item_title_with_index, currentIndex + 1, itemCount);
            }

            actionBar.setTitle(title);
        }

        // This method only ever enables the buttons. Index 0 with 3 items enables next and leaves
        // previous as the layout set it.
        if (currentIndex - 1 >= 0) {
            previousButton.setEnabled(true);
            previousButton.setAlpha(1f);
        }

        if (currentIndex + 1 < itemCount) {
            nextButton.setEnabled(true);
            nextButton.setAlpha(1f);
        }
    }

    private void openItem(ReportItem reportItem) {
        // Chooses the editor from the item type and passes on the same container, report, space
        // and membership. This activity finishes before the new one starts. Item types other than
        // image and paragraph do nothing.
        if (ReportItem.ItemType.isImage(reportItem.item_type)) {
            Intent intent = Henson.with(this).editImageReportItemDetails().containerId(containerId).containerType(containerType).reportId(reportId).resourceId(reportItem.getSharedResourceId())
                    .spaceId(space_id).membershipString(membershipString).build();
            finish();
            startActivity(intent);
        } else if (reportItem.item_type == ReportItem.ItemType.Paragraph) {
            Intent intent = Henson.with(this).paragraphReportItemDetails().containerId(containerId).containerType(containerType).reportId(reportId).resourceId(reportItem.getSharedResourceId())
                    .spaceId(space_id).membershipString(membershipString).build();
            finish();
            startActivity(intent);
        }
    }


    void openImageItemEditor(List<ReportItem> items) {
        // The toast shows even for an empty list. Otherwise only the first item opens, built from
        // the application context.
        showSavedToast();

        if (items.size() > 0) {
            ReportItem reportItem = items.get(0);

            Intent intent = Henson.with(getApplicationContext()).editImageReportItemDetails().containerId(containerId).containerType(containerType).reportId(reportId)
                    .resourceId(reportItem.getSharedResourceId())
                    .spaceId(space_id).membershipString(membershipString).build();

            finish();
            startActivity(intent);
        }
    }

    @OnClick
    public void onNextButton(View view) {
        ReportItem prevItem = getNextItem();
        if (prevItem != null) {
            openItem(prevItem);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
        }

        // Collected once, so only views carrying the tag when the activity is created are shown or
        // hidden later.
        editGroupViews = ActivityLocator.findViewsWithTag(findViewById(R.id.scroll_view), getString(R.string.edit_group_tag));

        // Suggestions need a report to search in. The same object acts as adapter and text
        // watcher, so it sees every edit of the group text.
        if (reportId.hasId()) {
            ReportItemGroupSearch reportItemGroupSearch = new ReportItemGroupSearch(this, reportId);

            //noinspection ConstantConditions
            reportItemGroup.setAdapter(reportItemGroupSearch);
            reportItemGroup.addTextChangedListener(reportItemGroupSearch);
        }

        // The view models must exist before refreshUi reads them.
        setupViewModels();
        refreshUi();
    }

    protected void setupViewModels() {
        imageViewModel = ViewModelProviders.of(this).get(ReportItemsViewModel.class);
        imageViewModel.getProgress().observe(this, this::handleImagePickResult);

        itemViewModel = ViewModelProviders.of(this).get(ReportItemViewModel.class);
        reportViewModel = ViewModelProviders.of(this).get(ReportDetailsViewModel.class);
        navigationViewModel = ViewModelProviders.of(this).get(ReportItemNeighborViewModel.class);
        itemViewModel.getLoading().observe(this, this::onItemLoadingChanged);
        itemViewModel.getItem().observe(this, this::onCurrentItemChanged);
        reportViewModel.getLoading().observe(this, this::onReportLoadingChanged);
        navigationViewModel.getLoaded().observe(this, this::updateNavigation);

        itemViewModel.getError().observe(this, this::handleError);
        reportViewModel.getError().observe(this, this::handleError);
        navigationViewModel.getError().observe(this, this::handleError);

        // A retained view model that already holds the item, or is loading it, is not asked again,
        // for example after a rotation.
        if (!itemViewModel.isLoading() && getCurrentItem() == null) {
            onBeforeLoadItem();
            itemViewModel.load(resourceId);
        }

        if (!reportViewModel.isLoading() && reportId.hasId()) {
            reportViewModel.load(reportId);
        }

        // Neighbours are loaded from the container type, the container id and this item's id, and
        // only once per view model.
        if (!navigationViewModel.isLoaded()) {
            navigationViewModel.load(containerType, containerId, resourceId);
        }
    }

    ReportItem getCurrentItem() {
        return itemViewModel.getItem().getValue();
    }

    /**
     * Load the current item into the view
     */
    protected void onCurrentItemChanged(ReportItem item) {
        refresh();
    }

    private void onItemLoadingChanged(Boolean b) {
        refresh();
    }

    private void onReportLoadingChanged(Boolean b) {
        refresh();
    }

    private long getCurrentPosition() {
        ReportItem item = getCurrentItem();
        // Falls back to 0 when no item is loaded, so new content then goes to position 1.
        return item != null ? item.position : 0;
    }

    ReportImage getLastReportImage() {
        ReportItem item = getCurrentItem();
        return item != null ? item.last_report_image : null;
    }

    private ReportItem getPreviousItem() {
        return navigationViewModel.getPrevious();
    }

    private ReportItem getNextItem() {
        return navigationViewModel.getNext();
    }

    protected void refresh() {
        // Runs on every item or report loading change, on each item emission and on resume.
        updateGroupVisibility();

        if (!hasLoadedIntoUi) {
            if (getCurrentItem() == null) {
                clearUi();
            } else {
                markLoaded();
            }
        }
    }

    private Report getReport() {
        return reportViewModel.getReport().getValue();
    }

    private void updateGroupVisibility() {
        ReportItem item = getCurrentItem();
        Report report = getReport();

        int visibility = View.VISIBLE;
        // Group views show if the container is itself a group, if the report enables groups, or if
        // the item does. They are hidden only when all three fail, and null flags count as false.
        if (containerType != ReportItem.Container.ReportItemGroup && (report == null || !ObjectUtils.booleanOrDefault(report.enabled_groups, false))) {
            if (item == null || !ObjectUtils.booleanOrDefault(item.enabled_groups, false)) {
                visibility = View.GONE;
            }
        }

        ActivityLocator.setVisibility(editGroupViews, visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    @OnClick
    public void onPhotoButton(View view) {
        // Asks for create rights on report images in the current container. Success calls
        // takePhoto, failure calls handleError, and onPause drops the subscription.
        addDisposable(getPermissionService()
                .in(containerType.toModelClass(), containerId)
                .can(Privileges.Create, ReportImage.class)
                .subscribe(this::takePhoto, this::handleError)
        );
    }

    private void takePhoto() {
        ReportItem item = getCurrentItem();
        // New images go after the current item's position, so an item is required.
        // checkImageCapThenRun decides whether the camera opens.
        if (item != null) {
            checkImageCapThenRun(this::openCamera);
        }
    }

    @OnClick
    public void onAddReportItem() {
        // Each dialog row passes its id to a handler that runs its own permission check before
        // acting.
        new ListDialogBuilder(this)
                .addItemRes(R.id.item_gallery_button, R.string.image_from_gallery, this::addGalleryImage)
                .addItemRes(R.id.add_paragraph, R.string.add_paragraph, this::addParagraphAfterPermission)
                .create().show();
    }

    private void addParagraphAfterPermission(int id) {
        // Uses the same permission query as the photo button, then creates the paragraph.
        addDisposable(getPermissionService()
                .in(containerType.toModelClass(), containerId)
                .can(Privileges.Create, ReportImage.class)
                .subscribe(this::createParagraph, this::handleError)
        );
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The two tracked subscriptions are closed on pause, along with the shared disposables, so
        // pending results are not delivered after this point.
        ResourceUtils.closeIfOpen(createSubscription);
        ResourceUtils.closeIfOpen(uploadSubscription);

        clearDisposables();
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while a create or upload subscription is live. The normal back action
        // runs only once each is null or disposed.
        if (createSubscription == null || createSubscription.isDisposed()) {
            if (uploadSubscription == null || uploadSubscription.isDisposed()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void addGalleryImage(int id) {
        addDisposable(getPermissionService()
                .in(containerType.toModelClass(), containerId)
                .can(Privileges.Create, ReportImage.class)
                .subscribe(this::pickGalleryImage, this::handleError)
        );
    }

    private void pickGalleryImage() {
        ReportItem item = getCurrentItem();
        if (item != null) {
            checkImageCapThenRun(this::openGalleryPicker);
        }
    }

    private void openGalleryPicker() {
        // Request codes 1500 and 1000 are handled in onActivityResult
        GalleryPickerActivity.launchPicker(this, 1500, 1000);
    }

    private void openCamera() {
        // The captured result comes back to onActivityResult with request code 2000.
        captureImage(2000);
    }

    private void createParagraph() {
        if (getCurrentItem() == null) {
            return;
        }
        // The new paragraph goes right after the current item, so current position 4 gives
        // position 5. It belongs to the same report and space, and to the same group when the
        // container is a group.
        ReportItem item = new ReportItem();
        item.space_id = space_id;
        item.report_id = reportId.getRemoteId();
        item.report_local_id = reportId.getLocalId();
        item.position = getCurrentItem().position + 1;
        item.item_type = ReportItem.ItemType.Paragraph;

        if (containerType == ReportItem.Container.ReportItemGroup) {
            item.report_item_group_id = containerId.getRemoteId();
            item.report_item_group_local_id = containerId.getLocalId();
        }

        // The create runs on the computation scheduler, and the result is delivered on the main
        // thread to openCreatedParagraph, which replaces this screen.
        createSubscription = RepCloudAccount.getCurrent().getSharedRepository().within(
                containerType.toModelClass(), containerId
        ).getStore(ReportItem.class).create(
                item
        ).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                this::openCreatedParagraph, this::handleError
        );

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery URIs go to the images view model, whose progress feeds handleImagePickResult.
        // Camera results under code 2000 are handed to imagesFromResult whatever their result
        // code. Both insert after the current position.
        if (resultCode == RESULT_OK && (requestCode == 1500 || requestCode == 1000)) {
            imageViewModel.loadItems(
                    space_id,
                    containerId,
                    containerType,
                    reportId,
                    Maybe.just(GalleryPickerActivity.getResultUris(data)),
                    getCurrentPosition() + 1
            );
        } else if (requestCode == 2000) {
            // Kept in uploadSubscription so back is ignored until the upload finishes or fails,
            // and so onPause can close it.
            uploadSubscription = prepareReportItemsSync(
                    imagesFromResult(requestCode, resultCode, data, 2000),
                    containerType, containerId, reportId, getCurrentPosition() + 1, space_id
            ).observeOn(
                    AndroidSchedulers.mainThread()
            ).subscribe(
                    this::openImageItemEditor, this::handleError
            );
        }
    }

    private void openCreatedParagraph(ReportItem item) throws Exception {
        // Unlike openItem, this passes clearFocus(false) to the paragraph editor.
        Intent intent = Henson.with(this).paragraphReportItemDetails().containerId(containerId).containerType(containerType).reportId(reportId)
                .resourceId(item.getSharedResourceId())
                .spaceId(space_id).clearFocus(false).membershipString(membershipString).build();
        finish();
        startActivity(intent);
    }

    protected String getGroupTitleText() {
        //noinspection ConstantConditions
        return reportItemGroup.getText().toString().trim();
    }

    protected boolean hasGroupChanged() {
        ReportItem item = getCurrentItem();
        String currentTitle = null;

        // With no item or no group on it, the current title stays null and is compared with the
        // trimmed field text.
        if (item != null && item.report_item_group != null) {
            currentTitle = item.report_item_group.short_title;
        }

        return !StringUtils.equalsOrBothNull(currentTitle, getGroupTitleText());
    }

    protected Maybe<ReportItemGroup> findReportItemGroup(String shortTitle) {
        // A blank title yields an empty group with no id, which updateItem reads as ungrouping. A
        // non-blank title needs a loaded current item.
        if (StringUtils.isBlankString(shortTitle)) {
            return Maybe.just(new ReportItemGroup());
        } else {
            ReportItem item = getCurrentItem();

            // A title matching the item's own group reuses that group without a search.
            if (item.report_item_group != null && item.report_item_group.short_title.equals(shortTitle)) {
                return Maybe.just(item.report_item_group);
            } else {
                // Otherwise searches the report's groups for an exact title on the computation
                // scheduler and takes the first result list.
                return RepCloudAccount.getCurrent()
                        .getSharedRepository()
                        .within(Report.class, reportId)
                        .getStore(ReportItemGroup.class)
                        .search(Query.forExactly(shortTitle))
                        .firstElement()
                        .subscribeOn(Schedulers.computation())
                        .observeOn(Schedulers.computation())
                        .flatMap(list -> resolveReportItemGroup(shortTitle, list));
            }
        }
    }

    private MaybeSource<ReportItemGroup> resolveReportItemGroup(String shortTitle, List list) throws Exception {
        //noinspection unchecked
        ReportItemGroup reportItemGroup = ReportItemGroupHelpers.findByShortTitle(list, shortTitle);

        if (reportItemGroup != null) {
            return Maybe.just(reportItemGroup);
        } else {
            return createReportItemGroup(shortTitle).toMaybe();
        }
    }

    private Single<ReportItemGroup> createReportItemGroup(String shortTitle) {
        // The new group carries the title, the space and both report ids. The repository returns
        // the created group as a Single.
        ReportItemGroup reportItemGroup = new ReportItemGroup();
        reportItemGroup.short_title = shortTitle;
        reportItemGroup.space_id = space_id;
        reportItemGroup.report_id = reportId.getRemoteId();
        reportItemGroup.report_local_id = reportId.getLocalId();

        return RepCloudAccount.getCurrent().getSharedRepository().create(Report.class, reportId, reportItemGroup);
    }

    protected Completable updateItem(
            ReportItem.ItemType itemType,
            String newTitleText,
            ReportItemGroup reportItemGroup
    ) {
        ReportItem item = getCurrentItem();

        SharedResourceId groupId = SharedResourceId.from(reportItemGroup);
        SharedResourceId currentGroupId = SharedResourceIdHelpers.reportItemGroupId(item);
        // Changes are applied to a copy of the current item, and only the copy is sent to the
        // repository.
        ReportItem updatedItem = item.copy(ReportItem.class);

        // A group counts as changed only if the ids differ, the group field is visible, and either
        // the item had no group id or its group object is loaded.
        boolean isGroupChanged = !currentGroupId.equals(groupId)
                && this.reportItemGroup.getVisibility() == View.VISIBLE
                && (!currentGroupId.hasId() || item.report_item_group != null);

        boolean isTextChanged = !StringUtils.equalsNullSafe(updatedItem.long_title, newTitleText);
        boolean isTypeChanged = !ReportItem.ItemType.equals(itemType, updatedItem.item_type);

        // A paragraph can never switch type; asking for that throws before anything is saved.
        if (isTypeChanged && updatedItem.item_type == ReportItem.ItemType.Paragraph) {
            throw new IllegalStateException("Paragraphs cannot be be changed to images or anything else");
        }

        // When nothing differs, the returned Completable completes without a repository call.
        if (!isGroupChanged && !isTextChanged && !isTypeChanged) {
            return Completable.complete();
        } else {
            if (isGroupChanged) {
                // Marked ungrouped only when moving from a group to none. For example, a current
                // group with an id and a blank title (empty group, no id) gives true.
                updatedItem.ungrouped_report_item = currentGroupId.hasId() && !groupId.hasId();

                updatedItem.report_item_group_id = groupId.getRemoteId();
                updatedItem.report_item_group_local_id = groupId.getLocalId();
            }

            if (isTextChanged) {
                updatedItem.long_title = newTitleText;
            }

            if (isTypeChanged) {
                updatedItem.item_type = itemType;
            }

            return RepCloudAccount.getCurrent().getSharedRepository().update(updatedItem);
        }
    }

    void reloadItem() {
        // Cancels the view model's current load before starting a new one for the same resource
        // id.
        itemViewModel.cancel();
        itemViewModel.load(resourceId);
    }
}
