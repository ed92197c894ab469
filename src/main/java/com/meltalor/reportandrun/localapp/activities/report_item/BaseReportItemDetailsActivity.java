/*
 * Shows one item of a session and lets the user step to its neighbours or insert new items right
 * after it from the camera, the gallery picker or the paragraph editor. onCreate has to run in
 * order: extras are injected before views are bound, and the current item and its session are
 * loaded before anything reads currentItem or report. Moving to another item starts that item's
 * screen and finishes this one, so one screen handles one item id. Media imports run through a
 * view model whose integer state drives a loading overlay, the jump to the new item, or an error
 * dialog.
 */
package com.meltalor.reportandrun.localapp.activities.report_item;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.common.activities.GalleryPickerActivity;
import com.meltalor.reportandrun.localapp.subscriptions.Feature;
import com.meltalor.reportandrun.localapp.text_templates.views.TemplateTextBox;

import java.io.IOException;

import analytics.AnalyticsEvents;
import base.BaseActivity;
import viewmodel.ImageImportLocalViewModel;
import app.export.DateFormats;
import data.model.Item;
import data.model.Session;
import app.util.DialogUtils;
import app.util.ErrorReporter;
import app.util.ListDialogBuilder;

abstract class BaseReportItemDetailsActivity extends BaseActivity {
	@BindView(R.id.created_text) public TextView created;
	/**
	 * previousItem and nextItem are set by updateNavigation from the session's item array, and are
	 * null at either end of it.
	 */
	protected Item previousItem;
	protected Item nextItem;
	protected Item currentItem;
	/**
	 * These defaults are overwritten by Dart.inject in onCreate, which requires the extra to be
	 * present.
	 */
	public Boolean groups_enabled = true;
	public Boolean initially_focus = false;
	protected Session report;
	@BindView(R.id.group_text_view) public AutoCompleteTextView groupsTextView;
	public long item_id;
	@BindView(R.id.template_textbox) public TemplateTextBox templateTextBox;
	@BindView(R.id.full_page_image_indicator) View fullPageImageIndicator;
	/**
	 * When false, a finished import (state 712) leaves this screen open instead of switching to
	 * the new item.
	 */
	protected boolean autoFinish = true;
	ImageImportLocalViewModel viewModel;

	protected abstract int getLayoutResId();

	/**
	 * Acts only on request code 3000 with RESULT_OK: it imports the returned URI into the current
	 * item, then reopens the same item so the new image shows. If the import throws, an error
	 * dialog is shown and the screen stays as it is.
	 */
	private void handleGalleryResult(final int requestCode, final int resultCode, final Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 3000:
					Uri uri = data.getData();
					try {
						getImageStore().importFromUri(uri, currentItem);
					} catch (Exception ex) {
						DialogUtils.showErrorDialogWithCause(this,
								getString(R.string.report_item_error_message_gallery),
								String.format("Tried to copy '%s' to '%s' but got exception '%s'",
										uri, "unknown uri", ErrorReporter.getStackTraceText(ex)), ex);
						return;
					}

					finish();
					showItemDetails(item_id, report.groupEnabled);
					break;
			}
		}
	}

	private void handlePickerResult(final int requestCode, final int resultCode, final Intent data) {
		if (resultCode != RESULT_OK) return;
		// New media is inserted at currentItem.position + 1, so for an item at position 4 the
		// imports start at position 5.
		if (requestCode == 2500 || requestCode == 2000) {
			viewModel.importMedia(this, report, currentItem.position + 1,
					GalleryPickerActivity.getResultUris(data), getItemRepository());
		}
	}

	/**
	 * Creates a new item from the camera output file, placed right after the current one, opens it
	 * and finishes this screen. An IOException logs a failure event and shows an error dialog
	 * instead.
	 */
	private void handleCameraResult(final int requestCode, final int resultCode) {
		if (resultCode != RESULT_OK) return;
		switch (requestCode) {
			case 10001:
				Uri uri = null;
				try {
					uri = Uri.fromFile(getCameraOutputFile());
					showItemDetails(getItemRepository().createItem(report, uri, currentItem.position + 1).itemId,
							report.groupEnabled);
					finish();
					break;
				} catch (IOException ex) {
					ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.failureEvent("gallery"));
					DialogUtils.showErrorDialogWithCause(this,
							getString(R.string.report_item_error_message_capture_image),
							String.format("Tried to copy '%s' but got exception '%s'",
									uri, ErrorReporter.getStackTraceText(ex)), ex);
				}
			default:
				break;
		}

	}

	private void makeContentFocusable() {
		if (!initially_focus) {
			// need to focus on content layout to prevent edittext from receiving focus and raising keyboard
			final View content = findViewById(R.id.content_layout);
			content.setFocusable(true);
			content.setFocusableInTouchMode(true);
		}
	}

	/**
	 * The provider keys the view model to this activity, so it can outlive a recreation. Applying
	 * the current state at once handles a state that was reached before the observer was attached.
	 */
	private void observeViewModel() {
		//Set up the view model and observe its state
		viewModel = ViewModelProviders.of(this).get(ImageImportLocalViewModel.class);

		handleViewModelState(viewModel.getCurrentState());

		viewModel.getState().observe(this, (state) -> handleViewModelState(state));
	}

	/**
	 * Linear search by itemId, returning -1 when the id is absent. In updateNavigation, -1 gives
	 * no previous item, the first item as the next one, and index 0 in the title.
	 */
	private static int indexOfItem(final Item[] list, final long itemId) {
		for (int i = 0; i < list.length; ++i) {
			if (itemId == list[i].itemId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * KeyboardVisibilityListener gets the root view and the bottom bar, and it runs on every
	 * global layout pass of the root.
	 */
	private void attachLayoutListener() {
		final View root_view = findViewById(R.id.root_view);
		final View bottomBar = findViewById(R.id.bottom_bar);

		root_view.getViewTreeObserver().addOnGlobalLayoutListener(
				new KeyboardVisibilityListener(root_view, bottomBar));
	}

	private void setupGroupsView() {

		// Hiding the views does not skip the rest: the adapter and the group text are still set,
		// so the field keeps the item's group.
		if (groups_enabled == false) {
			findViewById(R.id.group_label).setVisibility(View.GONE);
			groupsTextView.setVisibility(View.GONE);
		}

		//Set group text
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line,
				getStores().getIndexSource().index());
		groupsTextView.setAdapter(adapter);
		groupsTextView.setText(currentItem.group);
	}

	/**
	 * Example: the item at index 0 of 3 gets previousItem null, nextItem items[1], and the title
	 * shows 1 of 3. Enabled buttons are forced to full alpha; disabled buttons keep whatever alpha
	 * the layout gives them.
	 */
	private void updateNavigation() {
		final int id = indexOfItem(report.items, currentItem.itemId);
		//Update internal pointers
		previousItem = (id > 0) ? report.items[id - 1] : null;
		nextItem = (id < report.items.length - 1) ? report.items[id + 1] : null;

		setTitle(getString(R.string.report_item_title_with_index, id + 1, report.items.length));

		//Set back button
		View btnPrev = findViewById(R.id.previous_button);
		btnPrev.setEnabled(previousItem != null);
		if (btnPrev.isEnabled()) {
			btnPrev.setAlpha(1);
		}

		//Set next button
		View btnNext = findViewById(R.id.next_button);
		btnNext.setEnabled(nextItem != null);
		if (btnNext.isEnabled()) {
			btnNext.setAlpha(1);
		}
	}

	private void setupTemplateBox() {
		templateTextBox.setText(currentItem.description);
		templateTextBox.setModuleAccessFinder(getSubscriptionService());
		templateTextBox.setModuleAccessPresenter(getSubscriptionPresenter());
	}

	@OnClick
	public void onAddFromGallery(View v) {
		new ListDialogBuilder(this).addItemRes(R.id.item_gallery_button,
				R.string.image_from_gallery, this::openGalleryPicker)
				.addItemRes(R.id.add_paragraph, R.string.add_paragraph, this::addParagraph)
				.create().show();
	}

	private void openGalleryPicker(int id) {
		GalleryPickerActivity.launchPicker(this, 2500, 2000);
	}

	/**
	 * Does nothing when the subscription presenter refuses the Paragraphs feature. Otherwise it
	 * opens the paragraph editor on the item the repository returns for the position after the
	 * current one, then finishes this screen.
	 */
	private void addParagraph(int id) {
		if (!getSubscriptionPresenter().useFeatureOrPrompt(Feature.Paragraphs)) {
			return;
		}
		openParagraphEditor(getItemRepository().getItem(report, currentItem.position + 1).itemId,
				report.groupEnabled, true, true);
		finish();
	}

	@OnClick
	public void onAddPhoto(View v) {
		// The camera launch is passed as a callback, so DialogUtils.warnLowMemory decides when it
		// runs.
		DialogUtils.warnLowMemory(this, this::launchCamera);
	}

	/**
	 * A missing item throws, because every later step in onCreate reads currentItem. The session
	 * is found through the item's owner id.
	 */
	private void loadCurrentItem() {
		currentItem = getItemRepository().get(item_id);
		if (currentItem == null) {
			throw new IllegalStateException();
		}

		this.report = getSessionRepository().findById(currentItem.owner.id);
	}

	@Override
	public void onBackPressed() {
		// Returns the id of the item shown, under "last_item_id", to the activity that started
		// this screen.
		Intent result = new Intent();
		result.putExtra("last_item_id", item_id);
		setResult(RESULT_OK, result);
		super.onBackPressed();
	}

	//region Button Listeners
	@OnClick
	public void onNext(View v) {
		// The button is enabled only when nextItem is non-null, so this opens the next item and
		// closes this one.
		showItem(nextItem, report.groupEnabled);
		finish();
	}

	@OnClick
	public void onPrevious(View v) {
		showItem(previousItem, report.groupEnabled);
		finish();
	}
	//endregion

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResId());

		// Injection must come before loadCurrentItem, which reads item_id.
		Dart.inject(this);

		ButterKnife.bind(this);
		setSupportActionBar(findViewById(R.id.toolbar));

		loadCurrentItem();
		// This runs after loadCurrentItem because handling state 712 reads report.
		observeViewModel();

		attachLayoutListener();

		//finish setting up report view
		created.setText(DateFormats.TIME_DATE_FORMAT.format(currentItem.created));
		updateFullPageIndicator();

		setupTemplateBox();
		setupGroupsView();
		updateNavigation();

		makeContentFocusable();
	}

	/**
	 * A null state is ignored. State 100 shows the overlay. State 712 opens the result item when
	 * autoFinish is set. State -712 shows the error and hides the overlay. Resetting the state
	 * after 712 or -712 keeps a later observation from handling the same result again.
	 */
	private void handleViewModelState(final Integer state) {
		if (state == null) {
			return;
		}
		if (state == 100) {
			findViewById(R.id.new_item_background).setVisibility(View.VISIBLE);
		} else if (state == 712) {
			if (autoFinish) {
				finish();
				showItemDetails(viewModel.getResultItemId(), report.groupEnabled);
				viewModel.resetState();
			}
		} else if (state == -712) {
			DialogUtils.showErrorDialogWithCause(this,
					getString(R.string.report_item_list_error_message_gallery_image),
					viewModel.getErrorMessage(), viewModel.getError());
			findViewById(R.id.new_item_background).setVisibility(View.GONE);
			viewModel.resetState();
		}
	}

	protected void updateFullPageIndicator() {
		// The indicator is bound with a plain findViewById, so layouts without it leave the field
		// null.
		if (fullPageImageIndicator != null) {
			fullPageImageIndicator.setVisibility(currentItem.itemType == ReportItem.ItemType.ImageFullPage
					? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cases without break carry on into the next handler, but each handler checks its own
		// request code and RESULT_OK, so only the matching one acts.
		switch (requestCode) {
			case 3000:
				handleGalleryResult(requestCode, resultCode, data);
			case 2500:
			case 2000:
				handlePickerResult(requestCode, resultCode, data);
			case 10001:
				handleCameraResult(requestCode, resultCode);
				break;
			default:
				break;
		}
	}
}
