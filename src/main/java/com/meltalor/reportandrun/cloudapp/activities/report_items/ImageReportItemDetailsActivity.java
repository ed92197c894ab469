/*
 * Shows an image report item with its annotations in an annotation view that onCreate makes
 * read-only. Once the base activity marks the item loaded, populateViews asks the view model to
 * load the report image, and its progress values drive applyLoadState. In the finished state,
 * loadImage fetches note labels off the main thread, and Glide then decodes the bitmap at a size
 * set by the screen width. The annotation collection comes either from saved JSON held in the view
 * model's path or from the report image's own annotations. Edits are written to that path on pause
 * and to the instance state, so a reload or recreation restores them. annotationsLoaded gates
 * those writes and is reset before each item load.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_items;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.request.target.SimpleTarget;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.meltalor.annotations.data.InvalidAnnotationData;
import com.meltalor.annotations.data.MissingJSONFactory;
import com.meltalor.annotations.view.AnnotationView;
import com.meltalor.annotations.view.UndoStack;
import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.converters.AnnotationConverters;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.TooManyDownloadAttemptsException;
import com.meltalor.reportandrun.localapp.activities.report_item.AnnotationEventListener;
import com.meltalor.reportandrun.localapp.activities.report_item.NoteOverflowList;

import app.annotation.AnnotationCollection;
import app.annotation.AnnotationDataLoader;
import app.labels.NoteLabelAdapter;
import app.util.DialogUtils;
import app.util.ErrorReporter;
import app.util.StringUtils;

import java.util.NoSuchElementException;

import org.json.JSONException;

import annotation.AnnotationLoadMode;

import notes.NoteLabelProvider;

public class ImageReportItemDetailsActivity extends BaseReportItemDetailsActivity {

	/**
	 * The binding class assigns each of these views from the inflated layout, and each lookup is
	 * required, so every id must exist in the layout.
	 */
	@BindView(R.id.annotation_view)
	AnnotationView annotationView;
	@BindView(R.id.progress_bar)
	View progressBar;
	@BindView(R.id.image_loading_icon)
	ImageView imageLoadingIcon;
	@BindView(R.id.image_loading_message)
	TextView imageLoadingMessage;
	@BindView(R.id.note_overflows_lv)
	NoteOverflowList noteOverflowList;

	/**
	 * Obtained through ViewModelProviders, so it outlives recreation. It holds the load progress,
	 * the message used as the Glide load source, the last error and the saved annotation JSON in
	 * its path.
	 */
	private ReportImageViewModel imageViewModel2;
	/**
	 * Null until onCreate creates it, which is why onBeforeLoadItem checks it before clearing.
	 */
	private UndoStack undoStack;
	/**
	 * True only after a bitmap and its annotations have reached the view; until then onPause keeps
	 * the stored path rather than saving the view's data.
	 */
	private boolean annotationsLoaded;

	/**
	 * Landscape keeps the layout's own size. Portrait sets full screen width and half the height;
	 * a 1080x1920 screen gives 1080x960.
	 */
	private void sizeAnnotationView() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return;
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		annotationView.getLayoutParams().width = metrics.widthPixels;
		annotationView.getLayoutParams().height = (int) (0.5f * metrics.heightPixels);
	}

	/**
	 * The width is captured before the async label load, and the result continues on the main
	 * thread in loadImageBitmap with the label provider. Any failure goes to handleError.
	 */
	private void loadImage(String id) {
		if (this.isDestroyed() || this.isFinishing()) {
			return;
		}
		int screenImageWidth = screenImageWidth();
		addDisposable(
				NoteLabelAdapter.loadRemoteLabels(this,
						RepCloudAccount.getCurrent().getSharedRepository(),
						space_id)
						.subscribeOn(io.reactivex.schedulers.Schedulers.io())
						.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
						.subscribe(formatter -> loadImageBitmap(id, screenImageWidth, formatter), this::handleError));
	}

	/**
	 * Integer division: a 1080 px wide display gives 540 in portrait and 360 in landscape.
	 */
	private int screenImageWidth() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
				size.x / 3 : size.x / 2;
	}

	/**
	 * Decides both menu item visibility and whether a finished download loads an image. It is
	 * false with no current item or no last report image.
	 */
	private boolean hasReportImage() {
		ReportItem item = getCurrentItem();
		return item != null && item.last_report_image != null;
	}

	/**
	 * Glide decodes the image at id into a square target of screenImageWidth on each side.
	 */
	private void loadImageBitmap(String id, int screenImageWidth, NoteLabelProvider formatter) throws Exception {
		Glide.with(this)
				.asBitmap()
				.load(id)
				.into(new SimpleTarget<Bitmap>(screenImageWidth, screenImageWidth) {
					@Override
					public void onLoadFailed(Drawable errorDrawable) {
						// annotationsLoaded stays false here, so onPause keeps whatever path was
						// already stored.
						showError(R.string.error_occurred);
					}

					@Override
					public void onResourceReady(Bitmap resource,
								  com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
						// The callback can arrive after the activity has started closing, and the
						// views are left alone then.
						if (ImageReportItemDetailsActivity.this.isDestroyed() || ImageReportItemDetailsActivity.this.isFinishing()) {
							return;
						}
						// The bitmap must be in the view before the collection is built, because
						// both branches size annotations from the drawable's intrinsic width and
						// height.
						annotationView.setOverflowFormatter(formatter);
						annotationView.setImageBitmap(resource);
						try {
							String path = imageViewModel2.getPath();
							AnnotationCollection collection;
							// A blank path means there are no saved edits, so the report image
							// annotations are scaled to this bitmap. Otherwise the saved JSON is
							// resized, since the bitmap size can change between loads, for example
							// 540 in portrait versus 360 in landscape on a 1080 px wide screen.
							if (StringUtils.isBlankString(path)) {
								collection = AnnotationDataLoader.buildCollection(
										annotationView.getDrawable().getIntrinsicWidth(),
										annotationView.getDrawable().getIntrinsicHeight(),
										AnnotationConverters.toAnnotationsJSON(getLastReportImage().annotations)
								);
							} else {
								collection = AnnotationCollection.parse(path, AnnotationCollection.FACTORIES)
										.resized(
												annotationView.getDrawable().getIntrinsicWidth(),
												annotationView.getDrawable().getIntrinsicHeight()
										);
							}
							annotationView.loadAnnotationData(collection, AnnotationLoadMode.DEFAULT);
							// Set only after loading succeeds, so later saves reflect real view
							// data.
							annotationsLoaded = true;
							noteOverflowList.setNotes(annotationView.getOverflowNotes());
						} catch (JSONException | MissingJSONFactory | InvalidAnnotationData ex) {
							DialogUtils.showFatalErrorDialog(
									ImageReportItemDetailsActivity.this,
									getString(R.string.annotation_loading_error),
									ErrorReporter.getStackTraceText(ex)
							);
						}
						imageLoadingMessage.setVisibility(View.GONE);
						imageLoadingIcon.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Called by the progress observer and again with the current value from populateViews,
	 * refreshUi and onResume, so each call in state 200 starts another image load. A null value
	 * does nothing.
	 */
	private void applyLoadState(Integer state) {
		if (state == null) {
			return;
		}
		// 100: downloading, 200: finished, -100: failed
		if (state == 50) {
			// State 50 shows only the spinner, without the download message.
			imageLoadingMessage.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		} else if (state == 100) {
			progressBar.setVisibility(View.VISIBLE);
			imageLoadingMessage.setText(R.string.downloading_from_remote);
			imageLoadingMessage.setVisibility(View.VISIBLE);
		} else if (state == 200) {
			// The view model's message is the load source handed to Glide.
			if (hasReportImage()) {
				loadImage(imageViewModel2.getMessage());
			}
		} else if (state == -100) {
			// The stored error goes through handleError, which picks the message shown.
			handleError(imageViewModel2.getError());
		}
	}

	/**
	 * Assumes getLastReportImage is non-null, which markLoaded checks first. The current progress
	 * is applied right after starting the load.
	 */
	private void populateViews() {
		ReportItem item = getCurrentItem();
		ReportImage reportImage = getLastReportImage();
		longTitle.setText(reportImage.long_title);

		imageViewModel2.loadImage(reportImage);
		applyLoadState(imageViewModel2.getProgressValue());

		ReportItemGroup rig = item.report_item_group;
		if (rig != null) {
			reportItemGroup.setText(rig.short_title);
			// A deleted or soon-to-be-deleted group is still shown and its input enabled, but it
			// is flagged with an error.
			if (item.report_item_group.is_deleted || item.report_item_group.will_be_deleted) {
				reportItemGroup.setError(getString(R.string.deleted_report_item_group));
			}
			setGroupInputEnabled(true);
		}
		// Rebuilds the menu so that hasReportImage sets item visibility.
		invalidateOptionsMenu();
	}

	/**
	 * Used when the item has no report image yet: shows the pending message and icon in place of
	 * the spinner and disables both text inputs.
	 */
	private void showPendingState() {
		progressBar.setVisibility(View.GONE);
		imageLoadingMessage.setText(getString(R.string.pending_image_description));
		imageLoadingMessage.setVisibility(View.VISIBLE);
		imageLoadingIcon.setVisibility(View.VISIBLE);
		longTitle.setEnabled(false);
		reportItemGroup.setEnabled(false);
		invalidateOptionsMenu();
	}

	/**
	 * The four image-dependent items are hidden without a report image. This runs on create and on
	 * prepare, so invalidateOptionsMenu refreshes them.
	 */
	private void updateMenuItems(Menu menu) {
		boolean visible = hasReportImage();
		menu.findItem(R.id.undo_annotation).setVisible(visible);
		menu.findItem(R.id.start_annotation_mode).setVisible(visible);
		menu.findItem(R.id.remove_annotations).setVisible(visible);
		menu.findItem(R.id.sms_item).setVisible(visible);
	}

	/**
	 * Clears the previous item's annotations and undo history, and stops onPause from saving the
	 * emptied view.
	 */
	@Override
	protected void onBeforeLoadItem() {
		progressBar.setVisibility(View.VISIBLE);
		annotationsLoaded = false;
		if (undoStack != null) {
			annotationView.clearAll();
			undoStack.clear();
		}
	}

	@Override
	protected void clearUi() {
		longTitle.setText(null);
		reportItemGroup.setText(null);
		longTitle.setEnabled(false);
		reportItemGroup.setEnabled(false);
		invalidateOptionsMenu();
	}

	/**
	 * The choice between the pending and populated UI rests on whether a last report image exists;
	 * getCurrentItem is dereferenced here.
	 */
	@Override
	protected void markLoaded() {
		super.markLoaded();
		if (getLastReportImage() == null) {
			showPendingState();
		} else {
			populateViews();
		}
		updateFullPageIndicator(getCurrentItem().item_type);
	}

	/**
	 * Reapplies the current progress after the base refresh.
	 */
	@Override
	protected void refreshUi() {
		super.refreshUi();
		applyLoadState(imageViewModel2.getProgressValue());
	}

	public UndoStack getUndoStack() {
		return undoStack;
	}

	/**
	 * Shows the message and icon where the image would be and stops the spinner, but not once the
	 * activity is finishing.
	 */
	protected void showError(int resId) {
		if (this.isDestroyed() || this.isFinishing()) {
			return;
		}
		imageLoadingMessage.setText(resId);
		imageLoadingMessage.setVisibility(View.VISIBLE);
		imageLoadingIcon.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stored on every pause once annotations are loaded, so the next image load keeps edits
		// instead of the report image's annotations.
		if (annotationsLoaded) {
			imageViewModel2.setPath(AnnotationDataLoader.toJsonString(
					annotationView.getAnnotationData()
			));
		}
	}

	/**
	 * Live view data is saved when annotations are loaded; otherwise the path already held is
	 * saved, so an unfinished load keeps earlier edits.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLongArray("modified_annotation_local_ids", annotationView.getModifiedLocalIds());
		outState.putString("savedAnnotationState", annotationsLoaded ? AnnotationDataLoader.toJsonString(
				annotationView.getAnnotationData()
		) : imageViewModel2.getPath());
	}

	/**
	 * The restored path, possibly null, replaces the view model path before the bitmap arrives, so
	 * loadImageBitmap parses it. Modified ids are restored only with a path.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String path = savedInstanceState.getString("savedAnnotationState", null);
		imageViewModel2.setPath(path);
		if (path != null) {
			annotationView.setModifiedLocalIds(
					savedInstanceState.getLongArray("modified_annotation_local_ids")
			);
		}
	}

	/**
	 * The indicator may be absent from the layout, hence the null check.
	 */
	protected void updateFullPageIndicator(ReportItem.ItemType itemType) {
		if (fullPageImageIndicator != null) {
			fullPageImageIndicator.setVisibility(
					itemType == ReportItem.ItemType.ImageFullPage ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * The progress observer is bound to this activity's lifecycle and calls applyLoadState on each
	 * update.
	 */
	@Override
	protected void setupViewModels() {
		super.setupViewModels();
		imageViewModel2 = ViewModelProviders.of(this).get(ReportImageViewModel.class);
		imageViewModel2.getProgress().observe(this, this::applyLoadState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_report_item_details;
	}

	/**
	 * Too many download attempts and a missing element show a retry-later message and stop here.
	 * Every other error shows a generic message and also goes to the base handler.
	 */
	@Override
	public void handleError(Throwable error) {
		if (error instanceof TooManyDownloadAttemptsException || error instanceof NoSuchElementException) {
			showError(R.string.error_try_again_later);
		} else {
			showError(R.string.error_occurred);
			super.handleError(error);
		}
	}

	/**
	 * Views are bound by the time super returns, since they are used right after. The undo stack
	 * created here is shared with the view and cleared on each item load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		annotationView.setReadOnly(true);
		annotationView.setCanRemoveAnnotations(false);

		sizeAnnotationView();

		// Each annotation change refreshes the overflow note list.
		annotationView.setAnnotationViewListener(new AnnotationEventListener() {
			@Override
			public void onAnnotationsChanged() {
				super.onAnnotationsChanged();
				noteOverflowList.setNotes(annotationView.getOverflowNotes());
			}
		});
		annotationView.setUndoStack(undoStack = new UndoStack());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_repcloud_report_item_details, menu);
		updateMenuItems(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.show_help) {
			startActivity(Henson.with(this)
					.supportCentre()
					.showLegacyHelp(true)
					.build());
			return true;
		} else if (id == R.id.debug_hide_image) {
			// Drops only the displayed drawable; the annotations and load state are left as they
			// are.
			annotationView.setImageDrawable(null);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		updateMenuItems(menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		applyLoadState(imageViewModel2.getProgressValue());
	}

	/**
	 * Drops the bitmap at the moderate, critical, complete, UI-hidden and background levels, and
	 * at the low level only while resumed. Nothing here reloads it.
	 */
	@Override
	public void onTrimMemory(int minLevel) {
		super.onTrimMemory(minLevel);
		Log.i("ReportItemDet", "onTrimMemory: level " + minLevel);
		if (minLevel == android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE
				|| (minLevel == android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW && isResumed())
				|| minLevel == android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
				|| minLevel == android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
				|| minLevel == android.content.ComponentCallbacks2.TRIM_MEMORY_BACKGROUND
				|| minLevel == android.content.ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {

			Log.i("ReportItemDet", "running low on memory: " + minLevel);
			annotationView.setImageDrawable(null);
		}
	}
}
