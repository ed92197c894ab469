/*
 * Lists the report items of one container, either a Report or a ReportItemGroup, loaded from that
 * container's ReportItem store and ordered by position. A tap opens the item's image or paragraph
 * editor, or toggles its selection once a selection exists; a selection opens a contextual bar for
 * sharing, uploading and deleting. Each add action (camera, gallery, paragraph, cover page) first
 * checks Create permission on the container. A sync listener, active between onResume and onPause,
 * updates rows in place and records synced ids, which survive state saving and are used by
 * loadItems and getReportResourceId. Dragging an item computes a new position and sends the move
 * after an Update permission check.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_items;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.DataListAdapter;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.ImageTwoLineViewHolder;
import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.helpers.ReportItemHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.models.AnnotationSyncResult;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemMoveRequest;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.BaseSyncService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceIdHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SimpleSyncListener;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.push.SyncService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.MoveReportItemService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.Privileges;
import com.meltalor.reportandrun.common.activities.GalleryPickerActivity;

import app.reports.RepListActivity;
import app.reports.ListItemHelpers;

import document.ReportStyleBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import app.util.StringUtils;
import app.util.ObjectUtils;
import app.util.DialogUtils;
import app.util.HtmlUtils;

import report.chunks.ReportBuilder;

import feedback.FeedbackDialog;

import app.export.DateFormats;

import com.bumptech.glide.request.RequestOptions;

public class ReportItemListActivity extends RepListActivity<ReportItem>
		implements DataListAdapter.SelectionListener {

	/**
	 * The three request codes passed to the camera and gallery pickers; onActivityResult uses them
	 * to tell which source the returned images came from.
	 */
	private static final int SELECT_IMAGE_FROM_CAMERA = 1000;

	private static final int SELECT_IMAGE_FROM_GALLERY = 2000;

	/**
	 * launchPicker receives this code together with SELECT_IMAGE_FROM_GALLERY, and
	 * onActivityResult reads a result carrying either code as gallery URIs.
	 */
	private static final int PICK_IMAGES_FROM_GALLERY = 2500;

	/**
	 * Filled from the "reportId" extra and read only inside getReportResourceId, which combines it
	 * with syncedReportId.
	 */
	public SharedResourceId reportId;

	/**
	 * Decides whether containerId names a Report or a ReportItemGroup. Its model class scopes the
	 * repository, permission and sync checks, and the value also decides which menu entries show.
	 */
	public ReportItem.Container containerType;

	/**
	 * Set only when the title query loads a Report. onPrepareOptionsMenu reads enabled_groups from
	 * it, so the groups entry stays hidden until this is set.
	 */
	private Report report;

	/**
	 * Non-null while the contextual selection bar is shown. bindItem checks it so that taps toggle
	 * selection instead of opening editors.
	 */
	private ActionMode actionMode;

	/**
	 * Loads the container to get its short title. For a Report, the map step also caches the model
	 * in report. Any other container type yields an empty Maybe.
	 */
	@Override protected Maybe<CharSequence> getSearchQueryStream() {
		if (containerType == ReportItem.Container.Report) {
			return RepCloudAccount.getCurrent().getSharedRepository()
					.get(Report.class, containerId)
					.map(report -> {
						this.report = report;
						return report.short_title;
					});
		}
		else if (containerType == ReportItem.Container.ReportItemGroup) {
			return RepCloudAccount.getCurrent().getSharedRepository()
					.get(ReportItemGroup.class, containerId)
					.map(group -> group.short_title);
		}

		return Maybe.empty();
	}

	/**
	 * Set when the listener sees the current report synced. It is kept across state save and
	 * restore, and getReportResourceId combines it with reportId.
	 */
	public SharedResourceId syncedReportId;


	/**
	 * Set when the listener sees this container synced; from then on loadItems queries under this
	 * id instead of containerId.
	 */
	public SharedResourceId syncedContainerId;

	/**
	 * Patches loaded items in place when models sync. Every adapter update is posted with
	 * runOnUiThread, so views are changed only on the main thread.
	 */
	private final SimpleSyncListener syncListener = new SimpleSyncListener() {

		private void refreshAfterContainerSync() {
			getAdapter().notifyDataSetChanged();
		}

		private void refreshAfterAnnotationSync() {
			getAdapter().notifyDataSetChanged();
		}

		private void refreshItemAt(int index) {
			getAdapter().notifyItemChanged(index);
		}

		private void refreshAfterReportSync() {
			getAdapter().notifyDataSetChanged();
		}

		// Finds the item whose id equals the image's report item id, attaches the image and its
		// remote and local ids, and redraws only that row. It returns true at the first match, so
		// later items are not checked. The index is copied to a final local so the lambda can
		// capture it.
		private boolean applyImageToItem(List<ReportItem> items, ReportImage image) {
			SharedResourceId report_image_id = SharedResourceIdHelpers.reportItemId(image);
			for (int i = 0, numItems = items.size(); i < numItems; i++) {
				ReportItem item = items.get(i);
				if (item.getSharedResourceId().equals(report_image_id)) {
					item.last_report_image = image;
					item.last_report_image_id = image.id;
					item.last_report_image_local_id = image.local_id;
					int index = i;
					runOnUiThread(() -> refreshItemAt(index));
					return true;
				}
			}
			return false;
		}

		// Every item that belongs to the group receives the new group object; the whole list is
		// then redrawn.
		private void applyGroupToItem(ReportItemGroup group, List<ReportItem> items) {
			SharedResourceId group_id = group.getSharedResourceId();
			boolean found = false;
			for (ReportItem item : items) {
				if (SharedResourceIdHelpers.reportItemGroupId(item).equals(group_id)) {
					item.report_item_group = group;
					found = true;
				}
			}
			if (found) {
				runOnUiThread(() -> refreshAfterReportSync());
			}
		}

		// Checks run in this order: a match with the container records syncedContainerId; an image
		// that updated an item ends handling; a group updates its items; a report equal to
		// getReportResourceId records syncedReportId; an annotation result redraws the whole list.
		@Override
		public void elementSynced(BaseSyncService service, Object model) {
			List<ReportItem> data = getAdapter().getItems();

			if (model != null) {
				// This compares exact classes rather than using instanceof, so a subclass of the
				// container's model class is not taken for the container.
				if (model.getClass() == containerType.toModelClass()) {
					BaseRepCloudModel repModel = (BaseRepCloudModel) model;
					if (repModel.getSharedResourceId().equals(containerId)) {
						syncedContainerId = repModel.getSharedResourceId();
						runOnUiThread(() -> refreshAfterContainerSync());
					}
				}
			}

			if (model instanceof ReportImage) {
				if (applyImageToItem(data, (ReportImage) model)) {
					return;
				}
			}

			if (model instanceof ReportItemGroup) {
				applyGroupToItem((ReportItemGroup) model, data);
			}

			if (model instanceof Report) {
				BaseRepCloudModel repModel = (BaseRepCloudModel) model;

				if (repModel.getSharedResourceId()
						.equals(getReportResourceId())) {
					syncedReportId = repModel.getSharedResourceId();
				}
			}

			if (model instanceof AnnotationSyncResult) {
				runOnUiThread(() -> refreshAfterAnnotationSync());
			}
		}
	};

	/**
	 * The empty-list action starts the same camera flow as the from_camera menu entry.
	 */
	@Override public void onEmptyListActionClicked() {
		addFromCamera();
	}

	private void addFromGallery() {
		checkCreateAndPickGallery();
	}

	private void addFromCamera() {
		checkCreateAndOpenCamera();
	}

	/**
	 * Whether new paragraphs go to the top depends on the phone's add_to_top setting;
	 * createReportItem turns that flag into a position.
	 */
	private void addParagraphIfAllowed() {
		createReportItem(null, RepCloudAccount.getCurrent().getLocalPhoneSettings().add_to_top);
	}

	/**
	 * Builds a paragraph item tied to the current report, and for a group container also to that
	 * group. A true position gives position 0, and false leaves position null. The item is created
	 * in the container's ReportItem store on the io scheduler, and on success its editor opens on
	 * the main thread.
	 */
	private void createReportItem(String text, Boolean position) {
		ReportItem item = new ReportItem();
		item.space_id = space_id;
		item.report_id = getReportResourceId().getRemoteId();
		item.report_local_id = getReportResourceId().getLocalId();
		item.position = position ? 0L : null;
		item.item_type = ReportItem.ItemType.Paragraph;
		item.long_title = text;

		if (containerType == ReportItem.Container.ReportItemGroup) {
			item.report_item_group_id = containerId.getRemoteId();
			item.report_item_group_local_id = containerId.getLocalId();
		}

		RepCloudAccount.getCurrent().getSharedRepository().within(containerType.toModelClass(), containerId)
				.getStore(ReportItem.class)
				.create(item)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(this::openItemEditor, this::handleError);
	}

	/**
	 * Produces the cover page text. Lines starting with # set layout options, then come the title
	 * and location headings and a block of labelled fields, with today's date filled in and
	 * contact and company left as "...". toRowData passes long_title to
	 * ReportBuilder.isCoverPageText to choose the cover icon and title.
	 */
	private String buildCoverPageMarkup() {
		StringBuilder markup = new StringBuilder();
		markup.append("#coverpage\n");
		markup.append("#show-logos\n");
		markup.append("#page-width-70\n");
		markup.append("#vertical-center\n\n\n");
		markup.append("# ").append(getString(R.string.label_string_title)).append(" #\n");
		markup.append("# ").append(getString(R.string.label_string_location)).append(" #\n");
		markup.append("---\n");
		markup.append("-").append(getString(R.string.label_string_created)).append(": ")
				.append(ReportStyleBuilder.DATE_FORMAT.format(new Date())).append("\n");
		markup.append("-").append(getString(R.string.label_string_contact)).append(": ...\n");
		markup.append("-").append(getString(R.string.label_string_company)).append(": ...\n");
		markup.append("---\n");

		return markup.toString();

	}

	private void openGalleryPicker() throws Exception {
		GalleryPickerActivity.launchPicker(this, SELECT_IMAGE_FROM_GALLERY, PICK_IMAGES_FROM_GALLERY);
	}

	/**
	 * The camera and gallery flows both check Create permission for ReportItem in the container
	 * first. The picker or camera opens only when that check completes, and a failure goes to
	 * handleError.
	 */
	private void checkCreateAndPickGallery() {
		getPermissionService().in(containerType.toModelClass(), containerId)
				.can(Privileges.Create, ReportItem.class)
				.subscribe(this::openGalleryPicker, this::handleError);
	}

	private void openCamera() throws Exception {
		captureImage(SELECT_IMAGE_FROM_CAMERA);
	}

	private void checkCreateAndOpenCamera() {
		getPermissionService().in(containerType.toModelClass(), containerId)
				.can(Privileges.Create, ReportItem.class)
				.subscribe(this::openCamera, this::handleError);
	}

	/**
	 * Opens the paragraph editor on the item the store just returned, using the created item's
	 * shared id; it is the only editor launch here that sets clearFocus(false).
	 */
	private void openItemEditor(ReportItem newlyCreatedItem) throws Exception {
		startActivity(
				Henson.with(getApplicationContext())
						.paragraphReportItemDetails()
						.containerId(containerId)
						.containerType(containerType)
						.reportId(getReportResourceId())
						.resourceId(newlyCreatedItem.getSharedResourceId())
						.spaceId(space_id)
						.clearFocus(false)
						.membershipString(membershipString)
						.build()
		);
	}

	/**
	 * For a Report container, the report's own id goes in as the container id; for a group, the
	 * group's id does. Both branches also send the report id separately.
	 */
	private void openImageItem(ReportItem item) {
		if (containerType == ReportItem.Container.Report) {
			startActivity(
					Henson.with(this)
							.editImageReportItemDetails()
							.containerId(getReportResourceId())
							.containerType(containerType)
							.reportId(getReportResourceId())
							.resourceId(SharedResourceId.from(item))
							.spaceId(space_id)
							.membershipString(membershipString)
							.build()
			);
		}
		else {
			startActivity(
					Henson.with(this)
							.editImageReportItemDetails()
							.containerId(containerId)
							.containerType(containerType)
							.reportId(getReportResourceId())
							.resourceId(SharedResourceId.from(item))
							.spaceId(space_id)
							.membershipString(membershipString)
							.build()
			);
		}
	}

	private void openParagraphItem(ReportItem item) {
		if (containerType == ReportItem.Container.Report) {
			startActivity(
					Henson.with(this)
							.paragraphReportItemDetails()
							.containerId(getReportResourceId())
							.containerType(containerType)
							.reportId(getReportResourceId())
							.resourceId(SharedResourceId.from(item))
							.spaceId(space_id)
							.membershipString(membershipString)
							.build()
			);
		}
		else {
			startActivity(
					Henson.with(this)
							.paragraphReportItemDetails()
							.containerId(containerId)
							.containerType(containerType)
							.reportId(getReportResourceId())
							.resourceId(SharedResourceId.from(item))
							.spaceId(space_id)
							.membershipString(membershipString)
							.build()
			);
		}
	}

	/**
	 * A RESULT_OK result from either gallery code has its URIs wrapped in a Maybe. Every other
	 * result, camera results included, goes to imagesFromResult along with the camera request
	 * code. Both paths create items through prepareReportItems and continue on the main thread.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK &&
		    (requestCode == SELECT_IMAGE_FROM_GALLERY || requestCode == PICK_IMAGES_FROM_GALLERY)) {
			prepareReportItems(
					Maybe.just(
							GalleryPickerActivity.getResultUris(data)
					),
					containerType,
					containerId,
					getReportResourceId(),
					space_id
			).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(this::openSingleSelectedItem, this::handleError);
		}
		else {
			prepareReportItems(
					imagesFromResult(
							requestCode, resultCode, data,
							SELECT_IMAGE_FROM_CAMERA
					),
					containerType,
					containerId,
					getReportResourceId(),
					space_id
			).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(this::openSingleSelectedItem, this::handleError);
		}
	}

	/**
	 * Opens the image editor only when exactly one item was created; with zero or several items
	 * nothing opens.
	 */
	void openSingleSelectedItem(List<ReportItem> createdItems) {
		if (createdItems.size() == 1) {
			startActivity(
					Henson.with(getApplicationContext())
							.editImageReportItemDetails()
							.containerId(containerId)
							.containerType(containerType)
							.reportId(getReportResourceId())
							.resourceId(createdItems.get(0).getSharedResourceId())
							.spaceId(space_id)
							.membershipString(membershipString)
							.build()
			);
		}
	}

	/**
	 * Items are reordered by dragging; onItemCountChanged sends the move.
	 */
	@Override
	protected boolean isItemTouchEnabled() {
		return true;
	}

	@Override
	protected int getItemLayoutResId() {
		return R.layout.item_image_two_text_selectable;
	}

	@Override
	protected void bindItem(ReportItem item, int position) {
		// This acts as the tap handler. With no selection and no action mode, Image and
		// ImageFullPage items open the image editor and paragraphs open the paragraph editor,
		// while other types do nothing. Otherwise the tap toggles the row's selection.
		if (!getAdapter().hasSelection() && actionMode == null) {
			switch (item.item_type) {
				case ImageFullPage:
				case Image:
					openImageItem(item);
					break;
				case Paragraph:
					openParagraphItem(item);
					break;
				default:
					break;
			}
			return;
		}

		getAdapter().toggleSelection(position);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering this activity as the selection listener lets onSelectionChanged start and
		// end the contextual bar.
		getAdapter().setSelectionListener(this);
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_repcloud_report_item_list, menu);

		// Group containers hide both export entries and the group list entry. onPrepareOptionsMenu
		// also hides the group entry unless the report has groups enabled.
		if (containerType == ReportItem.Container.ReportItemGroup) {
			menu.findItem(R.id.export_pdf).setVisible(false);
			menu.findItem(R.id.export_jrep).setVisible(false);
			menu.findItem(R.id.show_report_item_groups).setVisible(false);
		}

		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem optionsItem) {
		// Cases that return true are handled completely here. add_paragraph, add_coverpage, and
		// show_report_item_groups for a non-Report container break out and reach the superclass
		// handler.
		switch (optionsItem.getItemId()) {

			case R.id.show_details: {
				Intent intent = null;

				// A Report container opens report details with no parent id, and a group container
				// opens group details with the report as its parent. Any other container type
				// throws.
				if (containerType == ReportItem.Container.Report) {
					intent = Henson.with(this)
							.editReportDetails()
							.containerId(SharedResourceId.noId())
							.detailsMode(BaseRepCloudDetailsActivity.DetailsType.Edit)
							.resourceId(containerId)
							.spaceId(space_id)
							.membershipString(membershipString)
							.build();
				}
				else if (containerType == ReportItem.Container.ReportItemGroup) {
					intent = Henson.with(this)
							.editReportItemGroupDetails()
							.containerId(getReportResourceId())
							.detailsMode(BaseRepCloudDetailsActivity.DetailsType.Edit)
							.resourceId(containerId)
							.spaceId(space_id)
							.membershipString(membershipString)
							.build();
				}
				else {
					throw new RuntimeException();
				}

				startActivity(intent);
				return true;
			}

			case R.id.show_report_item_groups: {

				if (containerType == ReportItem.Container.Report) {
					startActivity(
							Henson.with(this)
									.reportItemGroupList()
									.containerId(getReportResourceId())
									.resourceId(SharedResourceId.noId())
									.spaceId(space_id)
									.membershipString(membershipString)
									.build()
					);

					return true;
				}
				break;
			}

			case R.id.add_paragraph: {
				addParagraph();
				break;
			}
			case R.id.add_coverpage: {
				addCoverPageIfAllowed();
				break;
			}
			case R.id.export_pdf: {
				exportPdf(getReportResourceId());
				return true;
			}
			case R.id.export_jrep: {
				exportJrep(getReportResourceId());
				return true;
			}

			case R.id.from_camera: {
				addFromCamera();
				return true;
			}

			case R.id.from_gallery: {
				addFromGallery();
				return true;
			}

			case R.id.invite_member: {
				inviteMember(containerType.toModelClass(), containerId);
				return true;
			}

			case R.id.rate_me: {
				FeedbackDialog.show(this, R.string.feedback_dialog_regular_feedback, "session_details");
				return true;
			}
		}

		return super.onOptionsItemSelected(optionsItem);
	}

	private void addCoverPageIfAllowed() {
		ReportAndRunApplication.analyticsTracker.logEvent(
				"cover_page"
		);

		getPermissionService().in(containerType.toModelClass(), containerId)
				.can(Privileges.Create, ReportItem.class)
				.subscribe(this::addCoverPage, this::handleError);

	}

	private void addCoverPage() throws Exception {
		createReportItem(buildCoverPageMarkup(), true);
	}

	private void addParagraph() {
		getPermissionService().in(containerType.toModelClass(), containerId)
				.can(Privileges.Create, ReportItem.class)
				.subscribe(this::addParagraphIfAllowed, this::handleError);
	}

	/**
	 * Called with the index an item was dropped at; a one-item list or a negative index does
	 * nothing. A copy of the item gets its new position: at index 0 it takes the next item's
	 * position (at least 0), otherwise one more than its predecessor's. Example: dropped at index
	 * 2 after an item at position 5, it gets position 6, and that item becomes its predecessor.
	 */
	@Override
	public void onItemCountChanged(int itemPosition) {
		if (getListItemCount() == 1) {
			return;
		}

		if (itemPosition < 0) {
			return;
		}

		ReportItem movedItem = getListItem(itemPosition).copy(ReportItem.class);
		ReportItem toPredecessor = null;
		Long originalPosition = movedItem.position;

		if (itemPosition == 0) { // move to first in list
			movedItem.position = Math.max(0, getListItem(1).position);
		}
		else {
			movedItem.position = getListItem(itemPosition - 1).position + 1;
			toPredecessor = getListItem(itemPosition - 1);
		}

		moveReportItem(movedItem, toPredecessor, originalPosition);
	}

	private void moveReportItem(ReportItem movedItem, ReportItem toPredecessor, Long originalPosition) {
		// An item without a remote id cannot be moved: the user gets a message and the list is
		// re-sorted by the comparator. Otherwise moveItem runs only after an Update permission
		// check on the item passes.
		if (movedItem.getRemoteId() == null) {
			DialogUtils.showMessageDialog(
					this,
					StringUtils.capitalize(getString(R.string.error_operation_incomplete)),
					getString(R.string.pending_image_description)
			);

			getAdapter().sortItems();
		}
		else {
			ReportItemMoveRequest request = new ReportItemMoveRequest();
			request.isFirst = toPredecessor == null;
			request.predecessorId = request.isFirst ? null : toPredecessor.id;

			getPermissionService().of(movedItem)
					.can(Privileges.Update)
					.subscribe(
							() -> moveItem(movedItem, toPredecessor),
							this::onMoveRequestFailed
					);
		}
	}

	/**
	 * Applies the move on the io scheduler and handles the outcome on the main thread. doFinally
	 * hides the progress indicator after success, error or disposal.
	 */
	private void moveItem(ReportItem movedItem, ReportItem toPredecessor) throws Exception {
		MoveReportItemService.from(
				RepCloudAccount.getCurrent().getSharedRepository(),
				movedItem,
				toPredecessor
		).apply()
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.doFinally(this::hideProgress)
				.subscribe(
						this::onMoveCompleted,
						this::onMoveFailed
				);
	}

	/**
	 * A failed permission check shows the error and re-sorts the list by the comparator. A failed
	 * move in onMoveFailed only shows an error dialog and does not re-sort.
	 */
	private void onMoveRequestFailed(Throwable error) throws Exception {
		handleError(error);
		hideProgress();
		getAdapter().sortItems();
	}

	private void onMoveFailed(Throwable error) throws Exception {
		showErrorDialog(error);
		hideProgress();
	}

	protected boolean supportsMultiSelect() {
		return true;
	}

	/**
	 * Each call wraps one item in a new RowData whose getters all read that captured item.
	 */
	@Override protected ImageTwoLineViewHolder.RowData toRowData(final ReportItem reportItem) {
		return new ImageTwoLineViewHolder.RowData() {

			@Override
			public Maybe<String> getImageUrlStream() {
				// The image is chosen in this order: the cover page icon, the paragraph icon, the
				// pending-upload icon, then icon_url when there is no last image id (empty if
				// icon_url is null). Otherwise it is the image path of the last ReportImage's
				// "image" field, with icon_url passed along.
				if (ReportBuilder.isCoverPageText(reportItem.long_title)) {
					return Maybe.just(
							resourceUri(R.drawable.ic_cover_page).toString()
					);
				}

				if (reportItem.item_type == ReportItem.ItemType.Paragraph) {
					return Maybe.just(
							resourceUri(R.drawable.ic_text_indicator).toString()
					);
				}

				SharedResourceId lastReportImageId = SharedResourceIdHelpers.lastReportImageId(reportItem);

				if (isPendingUpload()) {
					return Maybe.just(
							resourceUri(R.drawable.ic_image_pending_upload).toString()
					);
				}
				else if (!lastReportImageId.hasId()) {
					String url = reportItem.icon_url;
					if (url == null) {
						return Maybe.empty();
					}
					return Maybe.just(url);
				}

				return RepCloudAccount.getCurrent().getSharedRepository()
						.getSharedImageService()
						.getImagePath(
								ReportImage.class,
								lastReportImageId,
								"image",
								reportItem.icon_url
						);
			}

			@Override
			public String getCoverText() {
				return null;
			}

			@Override
			public String getDate() {
				return ListItemHelpers.getItemSubtitle(this);
			}

			@Override
			public String getSubtitle() {
				return ListItemHelpers.getItemTitle(this);
			}

			@Override
			public CharSequence getDescription() {
				if (reportItem.item_type == ReportItem.ItemType.Paragraph) {
					return HtmlUtils.toSpanned(reportItem.long_title);
				}

				String description;

				if (isPendingUpload()) {
					description = getString(R.string.pending_image_description);
				}
				else {
					description = reportItem.last_report_image == null ?
							"" :
							reportItem.last_report_image.long_title;
				}

				return description;
			}

			@Override
			public CharSequence getTitle() {
				// The title is the formatted updated_at date, replaced entirely by the cover page
				// label for cover pages. Full-page images append the lowercased full-page label in
				// parentheses, and a group that is neither deleted nor about to be appends " - "
				// and its short title, e.g. "D (full page) - G".
				String date = DateFormats.DATE_TIME_FORMAT.format(reportItem.updated_at);

				if (ReportBuilder.isCoverPageText(reportItem.long_title)) {
					return getString(R.string.cover_page);
				}

				if (reportItem.item_type == ReportItem.ItemType.ImageFullPage) {
					date += String.format(
							" (%s)",
							getString(R.string.full_page).toLowerCase()
					);
				}

				ReportItemGroup reportGroup = reportItem.report_item_group;

				if (reportGroup != null &&
				    !reportGroup.is_deleted &&
				    !reportGroup.will_be_deleted) {
					date = String.format("%s - %s", date, reportGroup.short_title);
				}

				return date;
			}

			private boolean isPendingUpload() {
				// Pending means the item has an id and the pending_upload flag but no image
				// attached yet.
				return reportItem.last_report_image == null &&
				       reportItem.pending_upload &&
				       reportItem.id != null;
			}

			@Override
			public boolean isLocalVersion() {
				// An image item counts as local when its last image has no remote id, or when that
				// image has no id and the stored last image id is null or at most zero.
				if (ReportItem.ItemType.isImage(reportItem.item_type)) {
					if (reportItem.last_report_image != null &&
					    !reportItem.last_report_image
							    .getSharedResourceId().hasRemoteId()) {
						return true;
					}
				}

				return ReportItem.ItemType.isImage(reportItem.item_type) &&
				       reportItem.last_report_image != null &&
				       reportItem.last_report_image.id == null &&
				       (
						       reportItem.last_report_image_id == null ||
						       reportItem.last_report_image_id <= 0);
			}
		};
	}

	@Override
	public void onItemClicked(ReportItem item, int itemIndex) {
		syncItems(item);
    }

	protected void syncItems(ReportItem... items) {
		syncItemsThen(items, null);
	}

	protected void syncItemsThen(ReportItem[] items, Runnable rb) {
		// Three guards run in order: no connectivity, a sync already running, or syncing switched
		// off each show a dialog and stop. Otherwise a confirmation dialog opens; accepting asks
		// the sync service to upload the items' images as CreateReportImage and then runs rb if it
		// is given, while cancel runs nothing.
		if (!getConnectivityMonitor().getState().isConnected()) {
			new AlertDialog.Builder(this)
					.setMessage(R.string.no_connectivity_dialog_message)
					.setPositiveButton(R.string.accept, null)
					.create()
					.show();
			return;
		}

		SyncService service = RepCloudAccount.getCurrent().getSharedRepository().getSyncService();

		if (service.isSyncing()) {
			DialogUtils.showMessageDialog(
					this,
					getString(R.string.information_dialog_title),
					getString(R.string.cannot_queue_sync_operations)
			);
			return;
		}

		if (service.isOffline()) {
			DialogUtils.showMessageDialog(
					this,
					getString(R.string.information_dialog_title),
					getString(R.string.cannot_queue_syncing_disabled)
			);
			return;
		}

		new AlertDialog.Builder(this)
				.setTitle(R.string.pending_images_upload_now_dialog_title)
				.setMessage(R.string.pending_images_upload_now_dialog_message)
				.setPositiveButton(
						R.string.accept,
						(dialogInterface, i) -> {
							service.trySync(
									PendingOperation.OperationType.CreateReportImage,
									ReportItemHelpers.getReportImages(items)
							);

							if (rb != null) {
								rb.run();
							}
						}
				)
				.setNeutralButton(R.string.cancel, null)
				.create()
				.show();

	}

	@Override public Comparator<ReportItem> getComparator() {
		return new ReportItemPositionComparator();
	}

	@Override protected Flowable<List<ReportItem>> loadItems() {
		// Queries every item of the container at full response depth, switching to the synced
		// container id once the listener has recorded one.
		return RepCloudAccount.getCurrent().getSharedRepository()
				.within(
						containerType.toModelClass(),
						syncedContainerId == null ? containerId : syncedContainerId
				)
				.getStore(ReportItem.class)
				.search(
						Query.all(Query.ResponseDepth.full)
				);
	}

	@Override
	protected Drawable getEmptyListIcon() {
		return getResources().getDrawable(R.drawable.ic_add_a_photo_black_48dp);
	}

	@Override
	protected String getEmptyListText() {
		return getString(R.string.report_activity_empty_message);
	}

	@Override public void onBindItemViewHolder(ImageTwoLineViewHolder holder, final ReportItem dataItem) {
		super.onBindItemViewHolder(holder, dataItem);

		ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();

		// Image items get the large icon size and others the small one; the right padding is half
		// the difference, and the width adds that padding. Example: large 64 px and small 32 px
		// give a paragraph 16 px padding and a 48×32 px view, while images get 0 padding and 64×64
		// px.
		int targetImageId = ReportItem.ItemType.isImage(dataItem.item_type) ?
				R.dimen.large_image_icon :
				R.dimen.small_image_icon;

		int horizontalPadding = (getResources()
				                         .getDimensionPixelSize(R.dimen.large_image_icon) -
		                         getResources()
				                         .getDimensionPixelSize(targetImageId)) / 2;

		holder.imageView.setPadding(
				holder.imageView.getPaddingLeft(),
				holder.imageView.getPaddingTop(),
				horizontalPadding,
				holder.imageView.getPaddingBottom()
		);

		layoutParams.height = getResources()
				.getDimensionPixelSize(targetImageId);

		layoutParams.width = getResources()
				.getDimensionPixelSize(targetImageId) +
		                     holder.imageView.getPaddingRight();

		holder.imageView.setLayoutParams(layoutParams);
	}

	@Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores the synced ids that onSaveInstanceState wrote under the same keys, so loadItems
		// and getReportResourceId keep using them after the activity is recreated.
		super.onRestoreInstanceState(savedInstanceState);
		syncedContainerId = savedInstanceState.getParcelable("syncedContainerId");
		syncedReportId = savedInstanceState.getParcelable("syncedReportId");
	}

	@Override protected void onResume() {
		super.onResume();
		// The listener is registered here and removed in onPause, so sync events reach this list
		// only while it is resumed.
		RepCloudAccount.getCurrent().getSharedRepository().getSyncService().registerSyncListener(syncListener);
		watchResource(Report.class, getReportResourceId());
	}

	@Override protected void onPause() {
		super.onPause();
		RepCloudAccount.getCurrent().getSharedRepository().getSyncService().unregisterSyncListener(syncListener);
	}

	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("syncedContainerId", syncedContainerId);
		outState.putParcelable("syncedReportId", syncedReportId);
	}

	@Override public boolean onPrepareOptionsMenu(Menu menu) {
		// Groups show only for a Report container whose model has already loaded through
		// getSearchQueryStream and whose enabled_groups is true; a null enabled_groups counts as
		// false.
		boolean showGroups = containerType == ReportItem.Container.Report &&
		                     report != null &&
		                     ObjectUtils.booleanOrDefault(report.enabled_groups, false);

		MenuItem item = menu.findItem(R.id.show_report_item_groups);

		if (item != null) {
			item.setVisible(
					showGroups
			);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onSelectionChanged(Set<SharedResourceId> ids) {
		// An empty selection finishes the bar, and the first non-empty selection starts one. While
		// a bar exists, its title shows the count, and the sync entry is visible only when a
		// selected item has pending uploads.
		if (ids.size() == 0 && actionMode != null) {
			actionMode.finish();
			return;
		}

		if (ids.size() > 0 && actionMode == null) {

			actionMode = startActionMode(new ActionMode.Callback() {

				@Override
				public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
					return ReportItemListActivity.this.onActionItemSelected(mode, item);
				}

				// Called when the action mode is created; startActionMode() was called
				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					// Inflate a menu resource providing context menu items
					MenuInflater inflater = getMenuInflater();
					inflater.inflate(R.menu.menu_action_mode_report_item, menu);
					return true;
				}

				// Called when the user exits the action mode
				@Override
				public void onDestroyActionMode(ActionMode mode) {
					// Clearing the field lets the next selection start a fresh bar, and clearing
					// the adapter's selection makes taps open editors again.
					actionMode = null;
					getAdapter().clearSelection();
				}

				// Called each time the action mode is shown. Always called after onCreateActionMode,
				// but
				// may be called multiple times if the mode is invalidated.
				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					// The first entry shows only while something is selected, and both sharing
					// entries are hidden when the report id has no id.
					menu.getItem(0).setVisible(getAdapter().hasSelection());

					if (!getReportResourceId().hasId()) {
						menu.findItem(R.id.share_items).setVisible(false);
					}

					if (!getReportResourceId().hasId()) {
						menu.findItem(R.id.share_raw_images).setVisible(false);
					}

					return true;
				}
			});
		}

		if (actionMode != null) {
			actionMode.setTitle(getString(R.string.report_item_list_no_selected, ids.size()));

			boolean hasPendingUploads = ReportItemHelpers.hasPendingUploads(getAdapter().getSelectedItems());

			actionMode.getMenu().findItem(R.id.sync_items).setVisible(hasPendingUploads);
			actionMode.getMenu().findItem(R.id.share_raw_images).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		}
	}

	/**
	 * Finishes the mode only if it is non-null; the sync entry runs it after the user accepts the
	 * upload dialog.
	 */
	private static void finishActionMode(ActionMode mode) {

		if (mode != null) {
			mode.finish();
		}
	}

	private boolean onActionItemSelected(ActionMode mode, MenuItem item) {

		// Both share entries open the same screen with the selected ids, report and space; the raw
		// variant adds setIsRaw(true). The sync entry falls through to return false and ends the
		// bar only if the upload is accepted.
		if (item.getItemId() == R.id.share_items) {
			Set<SharedResourceId> items = getAdapter().getSelectedIds();
			startActivity(
					Henson.with(this)
							.smsGenerate()
							.ids(new ArrayList<>(items))
							.setReportId(getReportResourceId())
							.setSpaceId(space_id)
							.build()
			);

			if (mode != null) {
				mode.finish();
			}

			return true;
		}
		else if (item.getItemId() == R.id.sync_items) {
			List<ReportItem> items = getAdapter().getSelectedItems();
			syncItemsThen(items.toArray(new ReportItem[items.size()]), () -> finishActionMode(mode));
		}
		else if (item.getItemId() == R.id.share_raw_images) {
			Set<SharedResourceId> items = getAdapter().getSelectedIds();
			startActivity(
					Henson.with(this)
							.smsGenerate()
							.ids(new ArrayList<>(items))
							.setReportId(getReportResourceId())
							.setSpaceId(space_id)
							.setIsRaw(true)
							.build()
			);

			if (mode != null) {
				mode.finish();
			}

			return true;
		}
		else if (item.getItemId() == R.id.remove_report_item) {
			startDeleteFlow(mode, containerType.toModelClass(), ReportItem.class);
			return true;
		}

		return false;
	}

	/**
	 * Combines the id recorded by the sync listener with the one from the intent extra; every
	 * report id used in this class comes from here.
	 */
	public SharedResourceId getReportResourceId() {
		return SharedResourceId.combine(syncedReportId, reportId);
	}

	@Override public RequestOptions getItemActions(ReportItem reportItem) {
		// Items with a last image draw their thumbnail through AnnotatedThumbnailTransformation,
		// and other items use the superclass options.
		if (reportItem.last_report_image == null) {
			return super.getItemActions(reportItem);
		}

		return new RequestOptions().transform(
				new AnnotatedThumbnailTransformation(this, reportItem.last_report_image)
		);
	}

	@Override public boolean canEditItem(ReportItem item) {
		// Items whose group is deleted, or about to be, are editable even when the superclass says
		// no.
		return super.canEditItem(item) ||
		       (item.report_item_group != null &&
		        (
				        item.report_item_group.is_deleted ||
				        item.report_item_group.will_be_deleted
		        ));
	}
}
