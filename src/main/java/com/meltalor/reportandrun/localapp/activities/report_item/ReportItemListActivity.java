/*
 * Shows the items of one report as a list and lets the user add, open, select, delete, reorder and
 * share them. Selection runs through a modal multi-choice action mode whose callback keeps the row
 * checkboxes and the list's checked state in step, and a move mode where the next checked row
 * becomes the target position. Images come from the camera, the gallery picker or images shared
 * into the app; gallery and shared imports go through a view model whose progress states drive a
 * loading overlay. Deletion and share preparation run on a background executor and post their UI
 * work back with runOnUiThread. The session id is saved and restored so the session can be
 * reloaded after the activity is recreated.
 */
package com.meltalor.reportandrun.localapp.activities.report_item;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.common.activities.GalleryPickerActivity;
import com.meltalor.reportandrun.localapp.activities.SMSGenerateActivity;
import com.meltalor.reportandrun.localapp.activities.report.EditReportActivity;
import com.meltalor.reportandrun.localapp.activities.user.UserDetails;
import com.meltalor.reportandrun.localapp.subscriptions.Feature;

import analytics.AnalyticsEvents;
import app.labels.PersistentLabelStrings;
import app.report.ReportStyles;
import app.settings.PdfSettings;
import app.storage.ReportSettings;
import app.util.DialogUtils;
import app.util.ErrorReporter;
import app.util.MultiChoiceSelector;
import app.util.StringUtils;
import background.BackgroundExecutor;
import data.model.Item;
import data.model.Session;
import report.chunks.HeaderBuilder;
import viewmodel.ImageImportLocalViewModel;

import java.util.ArrayList;
import java.util.List;

public class ReportItemListActivity extends AbsReportItemListActivity
{

	/**
	 * The running selection action mode, or null when none is active; set by the long-click
	 * listener and cleared in onDestroyActionMode, so at most one action mode is started at a
	 * time.
	 */
	private ActionMode actionMode;
		
	/**
	 * True after "move" is chosen in the action mode, until the mode is destroyed; while true, the
	 * next item that becomes checked is treated as the move target instead of being added to the
	 * selection.
	 */
	private boolean moveMode = false;
	
	private ImageImportLocalViewModel viewModel;

	/** Images shared with the app (EXTRA_STREAM of the image importer), imported once the list has loaded. */
	private ArrayList<Uri> sharedImages;
	
	/**
	 * Callback for both the action mode menu and the list's multi-choice events; its isChecked is
	 * also used when binding rows so recycled checkboxes show the right state.
	 */
	private MultiChoiceSelector multiChoiceCallback = new MultiChoiceSelector(){

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item){
			boolean result;
			switch(item.getItemId()){
				case R.id.remove_item:
					confirmDeleteItems(mode);
					result = true;

					break;
					
				case R.id.share_items:
					Intent intent = new Intent(ReportItemListActivity.this, SMSGenerateActivity.class);
				    intent.putExtra(BaseColumns._ID, listView.getCheckedItemIds());
				    startActivity(intent);
				    
					mode.finish();
					result = true;
					
					break;
				case R.id.move_items:
					mode.setTitle(getResources().getString(R.string.report_item_list_move_n_items_title, listView.getCheckedItemCount()));

					moveMode = true;

					result = true;
					break;
				case R.id.share_raw_images:
					shareRawImages();
					mode.finish();

					result = true;
					break;
				default:
					result = false;
				}
			
			return result;
		}

		// The first deletion ever shows a warning dialog and sets the flag; accepting it calls
		// this method again, which now takes the else branch, so the first delete needs two
		// confirmations and later deletes need one.
		private void confirmDeleteItems(ActionMode mode){
			if(!hasFlag("has_deleted_items"))
			{
				setFlag("has_deleted_items");

				AlertDialog.Builder builder = new AlertDialog.Builder(ReportItemListActivity.this);
				builder.setTitle(R.string.delete_confirmation_dialog_title);
				builder.setMessage(R.string.image_deletion_warning);
				builder.setIcon(R.drawable.ic_error_outline_black_24dp);
				builder.setPositiveButton(R.string.accept, (dialogInterface, i) -> onDeleteConfirmed(mode, dialogInterface, i));
				builder.setNegativeButton(R.string.cancel, (dialog, which) -> onDeleteCancelled(dialog, which));

				builder.show();
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(ReportItemListActivity.this);

				int checkedItemCount = listView.getCheckedItemCount();

				builder.setIcon(R.drawable.ic_error_outline_black_24dp);

				// The count is passed twice: once to pick the plural form and once as the format
				// argument in the title.
				builder.setTitle(getResources().getQuantityString(R.plurals.report_item_list_remove_no_items_dialog_title, checkedItemCount, checkedItemCount));
				builder.setMessage(R.string.image_deletion_warning);
				builder.setPositiveButton(R.string.confirm, (dialogInterface, i) -> onRemoveConfirmed(mode, dialogInterface, i));
				builder.setNegativeButton(R.string.cancel, (dialog, which) -> onRemoveCancelled(dialog, which));

				builder.show();
			}
		}

		private void onDeleteConfirmed(ActionMode mode, DialogInterface dialogInterface, int i)
		{
			confirmDeleteItems(mode);
		}

		private void onDeleteCancelled(DialogInterface dialog, int which) {}

		private void onRemoveConfirmed(ActionMode mode, DialogInterface dialogInterface, int i)
		{
			startDeleteProcess(mode);
		}

		private void onRemoveCancelled(DialogInterface dialog, int which)
		{

		}

		// The spinner is shown before the background work starts and is dismissed by
		// finishAndDismiss on the UI thread once the repository call returns.
		private void startDeleteProcess(ActionMode mode)
		{
			ProgressDialog progressDialog = new ProgressDialog(ReportItemListActivity.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			progressDialog.setProgress(0);
			progressDialog.show();

			BackgroundExecutor.getInstance().execute(() -> deleteInBackground(mode, progressDialog));
		}

		private void finishAndDismiss(ActionMode mode, ProgressDialog progressDialog){
			mode.finish();
			progressDialog.dismiss();
		}

		// The repository call runs on the executor thread; finishing the action mode and
		// dismissing the dialog touch views, so they are posted back to the UI thread.
		private void deleteInBackground(ActionMode mode, ProgressDialog progressDialog){
			getItemRepository().deleteItems(listView.getCheckedItemIds());

			runOnUiThread(() -> finishAndDismiss(mode, progressDialog));
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu){
			MenuInflater inflater = mode.getMenuInflater();
			
			inflater.inflate(R.menu.context_menu_item, menu);
			
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode){
			super.onDestroyActionMode(mode);

			// Clearing actionMode lets the next long click start a new mode, and resetting
			// moveMode stops a later check from being taken as a move target.
			actionMode = null;
			
			moveMode = false;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu){
			return false;
		}

		@Override
		public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked){
			super.onItemCheckedStateChanged(mode, position, id, checked);


			// A move only happens on a check, not an uncheck; the newly checked row is the target
			// and is left out of the moved ids, and the mode ends after one move whether the move
			// succeeded or failed.
			if(moveMode && checked){
				// in move mode the newly checked item marks the target position
				try
				{
					Cursor item = (Cursor)adapter.getItem(position);
					// The target's value in the cursor's "position" column, not its list index, is
					// handed to moveItems as the destination.
					int pos = item.getInt(item.getColumnIndex("position"));
					
					getItemRepository().moveItems(sessionId, getCheckedIdsExcept(id), pos);
					
				}
				catch(RemoteException | OperationApplicationException e)
				{
					DialogUtils.showErrorDialogFull(ReportItemListActivity.this, getString(R.string.report_item_list_error_message_reorder), ErrorReporter.getStackTraceText(e), e, false);
				}
				
				
				
				mode.finish();
				
			}else{
				// Outside move mode the title is refreshed with the current checked count and the
				// row's checkbox is synced to the list's state.
				mode.setTitle(getString(R.string.report_item_list_no_selected, listView.getCheckedItemCount()));
				
				//get the corresponding view
				View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
				
				// Rows scrolled out of view have no child view; their checkbox is set later by
				// bindSelectionCheckBox when the row is bound again.
				if(view == null){
					return;
				}
				
				CheckBox checkBox = view.findViewById(R.id.selection_icon);
				
				// Setting the checkbox only when it differs stops checkChangeListener from feeding
				// the same change back into setItemChecked.
				if(checkBox.isChecked() != checked){
					checkBox.setChecked(checked);
				}
			}
		}


		// Collects the checked ids in list order, skipping one id; the array is sized one less
		// than the checked count, so the skipped id must itself be checked. For example, with ids
		// 5, 7 and 9 checked and 9 excluded, the result is [5, 7].
		long[] getCheckedIdsExcept(long exceptThisId){
			int count = listView.getCount();
			
			long[] result = new long[listView.getCheckedItemCount() - 1];
			
			int resultOffset = 0;
			
			for(int i = 0; i < count; i++){
				if(listView.isItemChecked(i) && listView.getItemIdAtPosition(i) != exceptThisId){
					result[resultOffset] = listView.getItemIdAtPosition(i);
					
					resultOffset++;
				}
			}
			
			return result;
		}

	};

	/**
	 * Mirror of the sync above: a tap on a row's checkbox is copied into the list's checked state,
	 * which in turn triggers onItemCheckedStateChanged.
	 */
	private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
			int position = listView.getPositionForView(buttonView);
			
			// The checkbox can belong to a view that no longer maps to a list position; such
			// changes are ignored.
			if(position == ListView.INVALID_POSITION){
				return;
			}
			
			if(listView.isItemChecked(position) != isChecked){
				listView.setItemChecked(position, isChecked);
			}
		}
		
	};

	/**
	 * Asks the repository for an item for position 0, replaces its description with the generated
	 * cover page text and inserts it.
	 */
	private void addCoverPage()
	{
		Item item = getItemRepository().getItem(session, 0);

		item.description = buildCoverPageText(session);

		getItemRepository().insert(item);

		ReportAndRunApplication.analyticsTracker.trackEvent("cover_page");
	}


	private void observeViewModel()
	{
		// The current state is applied first so a screen recreated during an import shows the
		// right overlay before the observer delivers its next change.
		handleProgressState(viewModel.getCurrentState());

		viewModel.getState().observe(this, this::handleProgressState);
	}

	/**
	 * Builds the cover page as text: four directive lines, a blank gap, the title, an optional
	 * location and introduction, then a block between "---" lines with the creation date and
	 * whichever company, contact, phone and email settings are not blank. For a session described
	 * "Site visit" with a blank location, the title line is "# Site visit #" and no "##" line is
	 * written.
	 */
	private String buildCoverPageText(Session session){
		//coverpage template
		StringBuilder template = new StringBuilder();

		template.append("#coverpage").append("\n");
		template.append("#show-logos").append("\n");
		template.append("#page-width-70").append("\n");
		template.append("#vertical-center").append("\n");

		template.append("\n").append("\n");

		template.append("# ")
				.append(session.description)
				.append(" #")
				.append("\n");

		if(!StringUtils.isBlankString(session.location))
		{
			template.append("## ")
					.append(session.location)
					.append(" ##")
					.append("\n");
		}

		if(!StringUtils.isBlankString(session.introduction))
		{
			template.append(session.introduction)
					.append("\n");
		}

		PersistentLabelStrings labels = getLabelStrings();

		ReportSettings reportSettings = ReportSettings.load(this);

		template.append("---")
				.append("\n");

		template.append("-")
				.append(HeaderBuilder.label(labels, "Created"))
				.append(" ")
				.append(new document.DateFormatter(PdfSettings.getInstance().getDateFormat()).format(session.created))
				.append("\n");

		if(!text.util.StringUtils.isBlank(reportSettings.company))
		{
			template.append("-")
					.append(HeaderBuilder.label(labels, "Company"))
					.append(" ")
					.append(reportSettings.company)
					.append("\n");
		}

		if(!text.util.StringUtils.isBlank(reportSettings.name))
		{
			template.append("-")
					.append(HeaderBuilder.label(labels, "Contact"))
					.append(" ")
					.append(reportSettings.name)
					.append("\n");
		}

		if(!text.util.StringUtils.isBlank(reportSettings.phone))
		{
			template.append("-")
					.append(HeaderBuilder.label(labels, "Phone"))
					.append(" ")
					.append(reportSettings.phone)
					.append("\n");
		}

		if(!text.util.StringUtils.isBlank(reportSettings.email))
		{
			template.append("-")
					.append(HeaderBuilder.label(labels, "Email"))
					.append(" ")
					.append(reportSettings.email)
					.append("\n");
		}

		template.append("---")
				.append("\n");

		return template.toString();
	}

	/**
	 * Disabling the list and toolbar while the overlay is visible keeps the user from starting
	 * other actions during an import.
	 */
	private void showLoading()
	{
		findViewById(R.id.loading_view).setVisibility(View.VISIBLE);

		this.listView.setEnabled(false);
		((Toolbar)findViewById(R.id.toolbar)).setEnabled(false);
	}

	private void hideLoading()
	{
		findViewById(R.id.loading_view).setVisibility(View.GONE);

		this.listView.setEnabled(true);
		((Toolbar)findViewById(R.id.toolbar)).setEnabled(true);
	}

	private void startShareIntentAndDismiss(Intent intent, ProgressDialog progressDialog)
	{
		startActivity(intent);

		progressDialog.dismiss();
	}

	/**
	 * Runs on the executor thread: loads each checked item, keeps only image types and collects
	 * their store paths; the share intent is started and the dialog dismissed on the UI thread,
	 * and with no images the dialog is just dismissed.
	 */
	private void prepareShareImages(long[] checkedIds, ProgressDialog progressDialog)
	{
		List<String> imageCloudPaths = new ArrayList<>();

		for(long id : checkedIds)
		{

			Item item = getItemRepository().get(id);

			if(ReportItem.ItemType.isImage(item.itemType))
			{
				String cloudId = getImageStore().getImagePath(item);

				imageCloudPaths.add(cloudId);
			}
		}

		if(imageCloudPaths.size() > 0)
		{
			Intent intent = getApp().createShareIntent(imageCloudPaths);

			runOnUiThread(() -> startShareIntentAndDismiss(intent, progressDialog));
		}
		else
		{
			runOnUiThread(progressDialog::dismiss);
		}
	}

	private static void onConfirmIntro(Runnable callback, DialogInterface dialog, int which)
	{
		callback.run();
	}

	private static void onCancelIntro(DialogInterface dialog, int which)
	{

	}

	private static void onConfirmLegacyIntro(Runnable callback, DialogInterface dialog, int which)
	{
		callback.run();
	}

	private static void onCancelLegacyIntro(DialogInterface dialog, int which)
	{

	}

	/**
	 * The returned intent is not read; the image is taken from the camera output file and inserted
	 * at the visible position, and any failure is tracked and shown in an error dialog holding the
	 * source path and stack trace.
	 */
	private void handleCameraResult (Intent data)
	{
		Uri source = Uri.fromFile(getCameraOutputFile());

		try{
			Item result = getItemRepository().createItem(session, source, getVisiblePosition());

			showImportedItem(result.itemId, session.groupEnabled, true);

		}catch(Exception e){
			ReportAndRunApplication.analyticsTracker.trackEvent(AnalyticsEvents.error("camera"));
			DialogUtils.showErrorDialogWithCause(ReportItemListActivity.this, getString(R.string.report_item_list_error_message_capture_image), String.format("Tried to copy '%s' to but got exception '%s'", source, ErrorReporter.getStackTraceText(e)), e);
		}
	}

	/**
	 * Progress states from the import view model; the loading overlay is shown for 100 and hidden
	 * for -712, 712 and 200, each of which also resets the view model so the same state is not
	 * handled again. Other values are ignored.
	 */
	private void handleProgressState(Integer state){

		if(state == null){
			return;
		}

		if(state == 100)
		{
			showLoading();
		}else if(state == -712){
			hideLoading();
			//result failed
			DialogUtils.showErrorDialogWithCause(ReportItemListActivity.this, getString(R.string.report_item_list_error_message_gallery_image), viewModel.getErrorMessage(), viewModel.getError());

			viewModel.resetState();
		}else if(state == 712){
			// import finished; open the result for a single picked image
			if(viewModel.getRequestCode() == 1)
				showImportedItem(viewModel.getResultItemId(), viewModel.getSession().groupEnabled, true);

			hideLoading();

			viewModel.resetState();
		}else if(state == 200){
			hideLoading();

			viewModel.resetState();
		}
	}

	private void shareRawImages()
	{
		long[] checkedIds = listView.getCheckedItemIds();

		// Without a selection nothing is shared and no dialog is shown.
		if(checkedIds == null || checkedIds.length == 0)
		{
			return;
		}

		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);
		progressDialog.setProgress(0);
		progressDialog.show();

		BackgroundExecutor.getInstance().execute(() -> prepareShareImages(checkedIds, progressDialog));
	}

	public static void showCoverPageIntroDialog(Context context, Runnable onConfirmed)
	{
		// The layout-based setView(int) overload needs API 21, so older devices get a plain title,
		// message and icon dialog; both versions run the callback only on the positive button.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			new AlertDialog.Builder(context)
					.setView(R.layout.dialog_cover_page_introduction)
					.setPositiveButton(R.string.add_cover_page, (dialog, which) -> onConfirmIntro(onConfirmed, dialog, which))
					.setNegativeButton(R.string.cancel, (dialog, which) -> onCancelIntro(dialog, which))
					.show();
		} else {
			new AlertDialog.Builder(context)
					.setTitle(R.string.cover_page)
					.setMessage(R.string.cover_page_introduction)
					.setIcon(R.drawable.ic_cover_page)
					.setPositiveButton(R.string.add_cover_page, (dialog, which) -> onConfirmLegacyIntro(onConfirmed, dialog, which))
					.setNegativeButton(R.string.cancel, (dialog, which) -> onCancelLegacyIntro(dialog, which))
					.show();
		}
	}




	@Override
	protected void initializeListUi(){
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		findViewById(R.id.details_bar).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				Intent intent = new Intent(ReportItemListActivity.this, EditReportActivity.class);
				
				intent.putExtra(BaseColumns._ID, sessionId);
				
				startActivity(intent);
			}
		});

		listView.setLongClickable(true);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id){
				// A long click starts the selection mode only when none is running; returning
				// false otherwise leaves the event unconsumed.
				if(actionMode == null){
					actionMode = startActionMode(multiChoiceCallback);

					view.setSelected(true);

					return true;
				}
				
				return false;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id){
				// While selecting, taps are left to the action mode instead of opening items.
				if(actionMode != null){
					return;
				}

				//clear the tag
				view
					.findViewById(R.id.thumbnail_imageView)
					.setTag(null);

				// The row's item type is read from a keyed tag on the thumbnail: paragraphs open
				// in the paragraph editor, both image types open the details screen, and other
				// types do nothing.
				ReportItem.ItemType itemType = ReportItem.ItemType.class.cast(
					view
						.findViewById(R.id.thumbnail_imageView)
						.getTag(R.id.report_item_type)
				);

				switch(itemType)
				{
					case Paragraph:
						openParagraphEditor(id, session.groupEnabled, false, false);

						break;
					case ImageFullPage:
					case Image:
						showItemDetails(id, session.groupEnabled);
						break;

					default:
						break;
				}

			}
		});

		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		listView.setMultiChoiceModeListener(multiChoiceCallback);

		// The empty-list button launches the camera, after the same low-memory warning used by the
		// camera menu item.
		findViewById(R.id.first_image).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){

				DialogUtils.warnLowMemory(ReportItemListActivity.this, new Runnable()
				{
					@Override
					public void run()
					{
						launchCamera();
					}
				});
			}
		});

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// 10001 is routed to the camera handler; 1750 and 1500 are the two codes passed to
		// launchPicker for the gallery and both hand their result URIs to the view model import.
		if(resultCode == RESULT_OK && requestCode == 10001)
		{

			handleCameraResult(data);
		}
		else if(resultCode == RESULT_OK && (requestCode == 1750 || requestCode == 1500))
		{
			viewModel.importMedia(getApplicationContext(), session, getVisiblePosition(), GalleryPickerActivity.getResultUris(data), getItemRepository());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		ReportAndRunApplication.analyticsTracker.trackScreen(AnalyticsEvents.entity("itm"), null);

		// The view model is scoped to this activity, so an import in progress and its state
		// survive a configuration change.
		viewModel = ViewModelProviders.of(this).get(ImageImportLocalViewModel.class);

		observeViewModel();

		// A screen rebuilt from its saved state has imported them already.
		if(savedInstanceState == null)
			sharedImages = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor)
	{
		super.onLoadFinished(cursorLoader, cursor);

		// The shared images are added where a gallery pick adds its images: after the items the list
		// shows, or first in a report that adds to the top.
		if(sharedImages != null)
		{
			// Clearing the list after starting the import keeps later loader reloads from
			// importing the same images again.
			viewModel.importMedia(getApplicationContext(), session, getVisiblePosition(), sharedImages, getItemRepository());
			sharedImages = null;
		}
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.menu_session_details, menu);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Until the session is loaded, every item falls through to the superclass, since the
		// actions below read the session.
		if(session == null)
		{
			return super.onOptionsItemSelected(item);
		}

		switch(item.getItemId()){
			case R.id.from_camera:
				DialogUtils.warnLowMemory(this, new Runnable()
				{
					@Override
					public void run()
					{
						launchCamera();
					}
				});

				
				return true;
			case R.id.from_gallery:
				GalleryPickerActivity.launchPicker(this, 1750, 1500);
				
				return true;
				
			case R.id.add_coverpage: {

				addCoverPage();

				return true;
			}

			case R.id.add_paragraph: {
				// When the feature is refused the event is still consumed, so the superclass does
				// not handle it.
				if (!getSubscriptionPresenter().useFeatureOrPrompt(Feature.Paragraphs)) {
					return true;
				}

				// The paragraph editor is opened for the item the repository returns for the
				// current visible position.
				openParagraphEditor(getItemRepository().getItem(session, getVisiblePosition()).itemId, session.groupEnabled, true, true);

				return true;
			}

			case R.id.show_help:
				startActivity(Henson.with(this).supportCentre().showLegacyHelp(true).build());

				return true;
			case R.id.show_user:
				startActivity(new Intent(this, UserDetails.class));	
				return true;
			case R.id.edit_report:
				Intent intent = new Intent(this, EditReportActivity.class);
				
				intent.putExtra(BaseColumns._ID, sessionId);
				
				startActivity(intent);
				
				return true;
			case R.id.export_pdf:				
				startActivity(Henson.with(this)
					.localDocumentGeneration()
					.session_id(sessionId)
					.build());
				
				return true;
			case R.id.export_jrep:
				
				startActivity(Henson.with(this)
					.exportJRep()
					.session_id(sessionId)
					.build());
				return true;
			case R.id.export_to_cloud:

				startActivity(Henson.with(this)
						.importSession()
						.containerId(SharedResourceId.noId())
						.withIds(new long[]{sessionId})
						.withResourceId(SharedResourceId.noId())
						.withSpaceId(-1L)
						.withTitle(getString(R.string.import_session_activity_title))
						.build());

				return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The cloud export entry is only shown while a cloud account is logged in; the null check
		// covers menus without that entry.
		MenuItem shareOption = menu.findItem(R.id.export_to_cloud);

		if (shareOption != null) {
			shareOption.setVisible(RepCloudAccount.isLoggedIn());
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);

		// The same "session_id" key written in onSaveInstanceState; the session is reloaded from
		// the repository by that id.
		sessionId = savedInstanceState.getLong("session_id");

		session = getSessionRepository().get(sessionId);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putLong("session_id", sessionId);
	}

	@Override
	public void bindSelectionCheckBox(Cursor cursor, int columnIndex, CheckBox checkBox)
	{
		// The listener is removed before setChecked so binding a recycled row does not write a
		// stale state back into the list's selection, then reattached for user taps.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(multiChoiceCallback.isChecked(cursor.getLong(columnIndex)));
		checkBox.setOnCheckedChangeListener(checkChangeListener);
	}


}
