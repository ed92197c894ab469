/*
 * Runs the editable screen for one cloud image report item: drawing annotations inside an
 * ActionMode, switching the item between normal and full-page image, and editing the long title.
 * Each edit waits for an asynchronous permission check, and the results switch widgets between
 * editable and read-only. hasUnsavedChanges gathers the title text, undo history, modified or
 * unsaved annotations and a changed item type. One Completable from buildSaveChain writes these
 * changes and is used by both finish and sendSms. saveSubscription tracks that chain, so finish is
 * ignored while a save is running.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_items;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import analytics.AnalyticsEvents;
import core.Annotation;
import app.drawing.shape.TextLabel;
import app.util.StringUtils;

import butterknife.BindView;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceIdHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.push.sync_operations.AnnotationDiff;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.Privileges;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.UserWillNotBeAuthorizedException;
import com.meltalor.reportandrun.localapp.activities.report_item.AnnotationEventListener;
import com.meltalor.reportandrun.localapp.activities.report_item.AnnotationStyle;
import com.meltalor.reportandrun.localapp.activities.report_item.ContextActionCallback;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;

public class EditImageReportItemDetailsActivity extends ImageReportItemDetailsActivity {

    /**
     * Holds the save started by finish or sendSms; while it is non-null and not disposed, finish
     * returns without closing, and dismissProgress sets it back to null once the SMS save ends.
     */
    private io.reactivex.disposables.Disposable saveSubscription;
    private AnnotationStyle annotationFactory;
    /**
     * UI
     **/
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;

    /**
     * Non-null only while annotation drawing mode is active; enterAnnotationMode uses it to refuse
     * a second mode and onActionModeDestroyed clears it.
     */
    private ActionMode actionMode;
    /**
     * Gives the action mode the shared AnnotationStyle; when the mode ends it restores title and
     * group editing and removes the constructor factory, so touches stop creating annotations.
     */
    private ContextActionCallback actionModeCallback = new ContextActionCallback(new ContextActionCallback.ActionModeHost() {
        @Override
        public void onStyleChanged() {
            syncAnnotationStyle();
        }

        @Override
        public void onActionModeDestroyed() {
            actionMode = null;
            setEditingEnabled(true);
            annotationView.setAnnotationConstructorFactory(null);
        }

        @Override
        public AnnotationStyle getAnnotationStyle() {
            return annotationFactory;
        }

        @Override
        public String getTitle() {
            return getString(R.string.report_item_draw_annotation_title);
        }
    });

    /**
     * The item type chosen on this screen; it starts as the loaded item's type and may differ from
     * it after a full-page toggle until the save chain writes it through updateItem.
     */
    private ReportItem.ItemType itemType;

    @Override
    protected void onCurrentItemChanged(ReportItem loadedItem) {
        super.onCurrentItemChanged(loadedItem);
        if (loadedItem != null) {
            // Resetting itemType from each loaded item means a reload drops an unsaved full-page
            // toggle; a failed DeleteAndChildren check is ignored and leaves annotation removal
            // unchanged.
            setItemType(loadedItem.item_type);
            addDisposable(getPermissionService()
                    .of(loadedItem)
                    .can(Privileges.DeleteAndChildren)
                    .subscribe(this::enableAnnotationRemoval, EditImageReportItemDetailsActivity::ignoreError));
        }
    }

    protected boolean hasLongTitleChanged() {
        return !StringUtils.equalsOrBothNull(getLastReportImage().long_title,
                longTitle.getText().toString());
    }

    private boolean hasUnsavedChanges() {
        return hasLongTitleChanged() || getUndoStack().canUndo() || hasPendingAnnotations() || itemTypeChanged();
    }

    @Override
    protected void markLoaded() {
        super.markLoaded();

        ReportItem liveReportItem = getCurrentItem();

        if (liveReportItem != null) {

            // Update permission switches annotations and title between editable and read-only,
            // while Move permission governs group input separately, so a user may edit content
            // without being allowed to move the item.
            addDisposable(getPermissionService()
                    .of(liveReportItem)
                    .can(Privileges.Update)
                    .subscribe(this::setEditable, e -> handleEditDenied(e)));

            addDisposable(getPermissionService()
                    .of(liveReportItem)
                    .can(Privileges.Move)
                    .subscribe(this::allowMove, e -> handleMoveDenied(e)));
        }
    }

    @Override
    public void finish() {
        // A save is already running, so a repeated finish call is dropped rather than starting a
        // second save.
        if (saveSubscription != null && !saveSubscription.isDisposed()) {
            return;
        }
        // Only items that pass canToggleFullPage are saved on exit; any other item closes at once
        // and its edits are not written.
        if (canToggleFullPage() && hasUnsavedChanges()) {
            // Both outcomes close the screen through super.finish in the helpers, which avoids
            // re-entering this override and its save check.
            saveSubscription = buildSaveChain()
                    .subscribe(this::finishAfterSave, this::finishWithError);
            return;
        }
        super.finish();
    }

    private void finishAfterSave() throws Exception {
        super.finish();
    }

    private void finishWithError(Throwable e) throws Exception {
        // The screen closes first, then the error is passed to the application's error log.
        super.finish();
        ((ReportAndRunApplication) getApplication()).sendErrorLog(e);
    }

    public void updateAnnotationEnabled() {
        // canScrollVertically(-1) is false only when the scroll view is at its top, so drawing is
        // allowed only then; the view is switched only when its enabled state disagrees.
        if (!scrollView.canScrollVertically(-1) && !annotationView.isEnabled()) {
            annotationView.setEnabled(true);
        } else if (scrollView.canScrollVertically(-1) && annotationView.isEnabled()) {
            annotationView.setEnabled(false);
        }
    }

    protected void setEditingEnabled(boolean enabled) {
        reportItemGroup.setEnabled(enabled);
        longTitle.setEnabled(enabled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, since the code below uses noteOverflowList and
        // annotationView.
        super.onCreate(savedInstanceState);
        noteOverflowList.setOverflowClickListener(this::onNoteOverflowClick);

        annotationView.setAnnotationViewListener(new AnnotationEventListener() {

            @Override
            public void onAnnotationTouched() {
                hideKeyboard();
                // Touching the image hides the keyboard and scrolls up, so the annotation view can
                // take focus and be re-enabled.
                scrollView.fullScroll(View.FOCUS_UP);
                annotationView.requestFocus();
                updateAnnotationEnabled();
            }

            @Override
            public void onAnnotationModeRequested() {
                requestAnnotationMode();
            }

            @Override
            public void onDrawingFinished() {
                if (actionMode != null) {
                    actionMode.finish();
                }
            }

            @Override
            public void onAnnotationDeleteRequested(Annotation annotation) {
                // A delete request from the view only shows the long toast; no annotation is
                // removed here.
                Toast.makeText(EditImageReportItemDetailsActivity.this, R.string.dialog_title_will_not_have_permission_for_operation, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onOverflowNotesChanged() {
                // Runs the base listener's handling before copying the view's overflow notes into
                // noteOverflowList.
                super.onOverflowNotesChanged();
                noteOverflowList.setNotes(annotationView.getOverflowNotes());
            }
        });

        // Each undo-stack change invalidates the options menu, so onPrepareOptionsMenu refreshes
        // the undo icon's alpha.
        getUndoStack().setListener(this::invalidateOptionsMenu);
        // annotationFactory must exist before syncAnnotationStyle and before the action mode asks
        // for it; a style change ends annotation mode through exitAnnotationMode.
        annotationFactory = new AnnotationStyle(this, annotationView);
        annotationFactory.setChangeListener(this::exitAnnotationMode);
        syncAnnotationStyle();
    }

    private void onNoteOverflowClick(final TextLabel textLabel) {
        // Editing an overflow note needs Update permission; on denial handleError runs and no edit
        // dialog opens.
        addDisposable(getPermissionService()
                .of(getCurrentItem())
                .can(Privileges.Update)
                .subscribe(() -> applyAnnotation(textLabel), this::handleError));
    }

    private void applyAnnotation(TextLabel textLabel) throws Exception {
        annotationView.showEditDialog(textLabel);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled id returns true; any other id falls through to the base class.
        switch (item.getItemId()) {
            case R.id.delete:
                deleteResource(getCurrentItem(), true);
                return true;
            case R.id.full_page_check:
                toggleFullPageWithPermission(item);
                return true;
            case R.id.sms_item:
                sendSms();
                return true;
            case R.id.remove_annotations:
                confirmRemoveAnnotations();
                return true;
            case R.id.start_annotation_mode:
                requestAnnotationMode();
                return true;
            case R.id.undo_annotation:
                getUndoStack().undo();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void syncAnnotationStyle() {
        // Copies colour and pixel thickness from the style object into the view, so new strokes
        // use the current choice.
        annotationView.setCurrentColour(annotationFactory.getColor());
        annotationView.setCurrentThickness(annotationFactory.getThicknessPixelSize());
    }

    private void confirmRemoveAnnotations() {
        // The confirmation dialog appears only with DeleteAndChildren permission; annotations are
        // cleared only when the user accepts.
        addDisposable(getPermissionService()
                .of(getCurrentItem())
                .can(Privileges.DeleteAndChildren)
                .subscribe(this::showConfirmationDialog, this::handleError));
    }

    private void showConfirmationDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.report_item_confirmation_dialog_title);
        alertDialog.setMessage(R.string.report_item_confirmation_dialog_message);
        alertDialog.setPositiveButton(R.string.accept, this::clearAnnotations);
        alertDialog.setNeutralButton(R.string.no, EditImageReportItemDetailsActivity::doNothing);
        alertDialog.show();
    }

    private void requestAnnotationMode() {
        // Entering annotation mode takes two checks in sequence, Update here and then Create in
        // startAnnotationMode; either denial goes to handleError.
        addDisposable(getPermissionService()
                .of(getCurrentItem())
                .can(Privileges.Update)
                .subscribe(this::startAnnotationMode, this::handleError));
    }

    private void toggleFullPageWithPermission(MenuItem item) {
        addDisposable(getPermissionService()
                .of(getCurrentItem())
                .can(Privileges.Update)
                .subscribe(() -> toggleFullPage(item), this::handleError));
    }

    private void startAnnotationMode() throws Exception {
        addDisposable(getPermissionService()
                .of(getCurrentItem())
                .can(Privileges.Create)
                .subscribe(this::enterAnnotationMode, this::handleError));
    }

    private void toggleFullPage(MenuItem item) throws Exception {
        toggleFullPageMode(item);
    }

    private void enableAnnotationRemoval() throws Exception {
        annotationView.setCanRemoveAnnotations(true);
    }

    private void clearAnnotations(DialogInterface dialogInterface, int i) {
        // postInvalidate queues a redraw so the cleared annotations disappear from the screen.
        annotationView.clearAll();
        annotationView.postInvalidate();
    }

    private static void doNothing(DialogInterface dialogInterface, int i) {
    }

    private void enterAnnotationMode() {
        // Stops a second action mode from starting when annotation mode is requested again while
        // drawing.
        if (actionMode != null) {
            return;
        }
        hideKeyboard();
        // While drawing, title and group editing are off and the view is scrolled up and focused;
        // setting the constructor factory last makes touches build annotations in the chosen
        // style.
        actionMode = startActionMode(actionModeCallback);
        setEditingEnabled(false);
        scrollView.fullScroll(View.FOCUS_UP);
        annotationView.requestFocus();
        annotationView.setAnnotationConstructorFactory(annotationFactory);
    }

    private void exitAnnotationMode(AnnotationStyle style) {
        // Finishing the action mode triggers onActionModeDestroyed, which re-enables editing; the
        // menu is then rebuilt.
        if (actionMode != null) {
            actionMode.finish();
        }
        invalidateOptionsMenu();
    }

    private boolean hasPendingAnnotations() {
        // Counts as pending when there are undoable steps, annotations whose local ids are marked
        // modified, or an annotation not yet saved.
        return getUndoStack().canUndo() || annotationView.hasModifiedIds() || annotationView.hasUnsavedAnnotation();
    }

    private boolean canToggleFullPage() {
        ReportItem liveReportItem = getCurrentItem();
        // Needs a loaded item with an image and, when the item has a group id, the group object
        // itself. For example, an item with a group id but a null report_item_group returns false,
        // which hides the full-page menu item and makes finish skip the save.
        return liveReportItem != null &&
                liveReportItem.last_report_image != null &&
                (!SharedResourceIdHelpers.reportItemGroupId(liveReportItem).hasId() ||
                        liveReportItem.report_item_group != null);
    }

    private void toggleFullPageMode(MenuItem item) {
        ReportItem.ItemType fullPage = ReportItem.ItemType.ImageFullPage;
        // ImageFullPage toggles back to Image, and any other type toggles to ImageFullPage; the
        // new type stays local until saved.
        if (itemType == fullPage) {
            setItemType(ReportItem.ItemType.Image);
            item.setChecked(false);
        } else {
            setItemType(fullPage);
            item.setChecked(true);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_checked", item.isChecked());
        bundle.putBoolean("cloud", true);
        // The event name always comes from the full-page type; is_checked records whether full
        // page was turned on or off.
        ReportAndRunApplication.analyticsTracker
                .logEvent(AnalyticsEvents.forItemType(fullPage.toString()), bundle);
        updateFullPageIndicator(itemType);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);
        updateUndoIcon(menu);

        MenuItem item = menu.findItem(R.id.full_page_check);

        // The menu must contain full_page_check, since findItem's result is used directly; its
        // visibility follows canToggleFullPage and its check mark mirrors the local itemType.
        item.setVisible(canToggleFullPage());
        item.setChecked(itemType == ReportItem.ItemType.ImageFullPage);
        return result;
    }

    private void updateUndoIcon(Menu menu) {
        MenuItem item = menu.findItem(R.id.undo_annotation);
        if (item == null) {
            return;
        }
        // Alpha 255 shows undo as available and 75 dims it; a menu without the undo item is left
        // alone.
        if (getUndoStack().canUndo()) {
            item.getIcon().setAlpha(255);
        } else {
            item.getIcon().setAlpha(75);
        }
    }

    protected void sendSms() {
        // Without a report id the SMS flow is refused with the same not-authorized error the
        // permission checks use.
        if (!reportId.hasId()) {
            handleError(new UserWillNotBeAuthorizedException());
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.saving));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgress(0);
        progressDialog.show();

        // The SMS screen receives a one-element list holding this item's resourceId, plus the
        // report and space ids.
        Intent i = Henson.with(this)
                .smsGenerate()
                .ids(new ArrayList<>(Collections.singletonList(resourceId)))
                .setReportId(reportId)
                .setSpaceId(space_id)
                .build();

        // The intent launches only after the save completes. The indicator update is posted to the
        // UI thread because the chain runs on the io scheduler, and the progress dialog is
        // dismissed on success or error.
        saveSubscription = buildSaveChain()
                .doOnComplete(() -> runOnUiThread(() -> updateFullPageIndicator(itemType)))
                .doOnTerminate(() -> dismissProgress(progressDialog))
                .subscribe(() -> launchIntent(i), this::handleError);
    }

    private void dismissProgress(ProgressDialog progressDialog) throws Exception {
        progressDialog.dismiss();
        // Clearing saveSubscription lets finish close the screen again after the SMS save.
        saveSubscription = null;
    }

    private void launchIntent(Intent i) throws Exception {
        startActivity(i);
    }

    /**
     * Returns Completable.complete() unchanged when there is nothing to save. The image copy and annotation
     * diff are taken when this method is called, so later edits are not included.
     */
    private io.reactivex.Completable buildSaveChain() {
        // Starts as an already-complete Completable, so callers can subscribe even when nothing
        // needs saving.
        io.reactivex.Completable saveComplete = io.reactivex.Completable.complete();
        if (canToggleFullPage() && hasUnsavedChanges()) {
            final ReportImage updatedImage = buildUpdatedImage();
            AnnotationDiff annotationSyncData;
            try {
                annotationSyncData = new AnnotationDiff(getCurrentItem().last_report_image,
                        annotationView.getAnnotationData(),
                        annotationView::isLocalIdModified);
            } catch (JSONException e) {
                // A JSONException from building the diff is returned through Completable.error instead of
                // being thrown from this method.
                return io.reactivex.Completable.error(e);
            }
            // Steps run in order on the io scheduler: look up the group by the title text, write
            // item type and group, update the image if its long title changed, sync the annotation
            // diff, then clear undo history and modified ids. A failure at any step skips the rest
            // and reaches the subscriber's error handler.
            saveComplete = findReportItemGroup(getGroupTitleText())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .flatMapCompletable(this::saveGroup)
                    .andThen(io.reactivex.Completable.defer(() -> updateImage(updatedImage)))
                    .andThen(RepCloudAccount
                            .getCurrent()
                            .getSharedRepository()
                            .getAnnotationSyncService()
                            .sync(annotationSyncData)
                            .andThen(io.reactivex.Completable.fromAction(this::resetModifiedAnnotations)));
        }
        return saveComplete;
    }

    private io.reactivex.CompletableSource saveGroup(final ReportItemGroup group) throws Exception {
        return updateItem(itemType, null, group);
    }

    private io.reactivex.CompletableSource updateImage(ReportImage updatedImage) throws Exception {
        return updateImageRemote(updatedImage);
    }

    private io.reactivex.Completable updateImageRemote(ReportImage updatedImage) {
        // When only annotations or the item type changed, no image update is sent.
        if (!hasLongTitleChanged()) {
            return io.reactivex.Completable.complete();
        }
        return RepCloudAccount.getCurrent().getSharedRepository().update(updatedImage);
    }

    private ReportImage buildUpdatedImage() {
        // The long title is changed only on the copy, and only when the field text differs; a null
        // copy is returned as null.
        ReportImage image = getLastReportImage().copy(ReportImage.class);
        if (image != null) {
            if (!StringUtils.equalsNullSafe(longTitle.getText().toString(),
                    image.long_title)) {
                image.long_title = longTitle.getText().toString();
            }
        }
        return image;
    }

    private void resetModifiedAnnotations() throws Exception {
        // Runs only after a successful sync, so the undo stack and modified ids no longer count as
        // pending and a later finish does not send the same diff again.
        getUndoStack().clear();
        annotationView.setModifiedLocalIds(new long[0]);
    }

    private void setItemType(ReportItem.ItemType itemType) {
        this.itemType = itemType;
    }

    private boolean itemTypeChanged() {
        // Callers reach this only after canToggleFullPage, which ensures getCurrentItem is
        // non-null.
        return !ReportItem.ItemType.equals(getCurrentItem().item_type, itemType);
    }

    private void setEditable() throws Exception {
        annotationView.setReadOnly(false);
        longTitle.setEnabled(true);
    }

    private void handleEditDenied(Throwable e) throws Exception {
        // Only a not-authorized denial makes the screen read-only, locking annotations, group
        // input and title; other errors go to handleError and leave the widgets as they were.
        if (e instanceof UserWillNotBeAuthorizedException) {
            annotationView.setReadOnly(true);
            setGroupInputEnabled(false);
            longTitle.setEnabled(false);
        } else {
            handleError(e);
        }
    }

    private void allowMove() throws Exception {
        setGroupInputEnabled(true);
    }

    private void handleMoveDenied(Throwable e) throws Exception {
        // A not-authorized denial only locks group input; other errors go to handleError.
        if (e instanceof UserWillNotBeAuthorizedException) {
            setGroupInputEnabled(false);
        } else {
            handleError(e);
        }
    }

    /**
     * Used for the DeleteAndChildren check, where a failure leaves annotation removal unchanged.
     */
    private static void ignoreError(Throwable e) throws Exception {
    }
}
