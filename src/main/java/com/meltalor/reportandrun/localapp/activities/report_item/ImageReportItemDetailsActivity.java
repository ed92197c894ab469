/*
 * Shows one report item's image with its annotations, lets the user draw on it and change item
 * settings, and saves the item when paused. onCreate wires the AnnotationView to a shared
 * UndoStack and an AnnotationStyle, then either shows a missing-image error or calls loadImage.
 * loadImage runs a BitmapLoadTask whose listener installs the bitmap and rescales the saved
 * annotations. startAnnotationMode opens an ActionMode, scrolls up, disables group views and
 * installs the style as annotation factory, and DrawModeCallbacks reverses all of this when the
 * mode ends. In portrait, the scroll position decides through updateScrollLock whether the
 * AnnotationView is enabled.
 */
package com.meltalor.reportandrun.localapp.activities.report_item;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.meltalor.annotations.view.AnnotationView;
import com.meltalor.annotations.view.UndoStack;
import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.localapp.activities.SMSGenerateActivity;
import com.meltalor.reportandrun.localapp.data.dso.EditableTransform;
import com.meltalor.reportandrun.localapp.subscriptions.Feature;

import java.util.ArrayList;

import analytics.AnalyticsEvents;
import annotation.AnnotationLoadMode;
import app.image.BitmapLoadTask;
import app.labels.NoteLabelAdapter;
import app.util.ActivityLocator;
import app.util.DialogUtils;

public class ImageReportItemDetailsActivity extends BaseReportItemDetailsActivity
{
	@BindView(R.id.item_imageView)
	public AnnotationView annotationView;

	@BindView(R.id.note_overflows_lv)
	public NoteOverflowList noteOverflowList;

	@BindView(R.id.scroll_view)
	public NestedScrollView scrollView;

	/**
	 * Holds the current drawing colour and thickness, which applyDrawSettings copies to the view.
	 * It also serves as the annotation constructor factory while annotation mode is active.
	 */
	private AnnotationStyle annotationController;

	/**
	 * Set in onCreate when the image store has no cached copy, after which loadImage never starts
	 * a load for this activity instance.
	 */
	private boolean imageMissing;

	/**
	 * Non-null while annotation mode is active. startAnnotationMode uses it to refuse a second
	 * start, and onActionModeDestroyed sets it back to null.
	 */
	private ActionMode actionMode;
	private ArrayList<View> groupViews;
	/**
	 * While false, onTouchForwarded returns true for every touch, whatever its position.
	 */
	private boolean scrollAllowed = true;

	private ActionMode.Callback actionModeCallback;
	private BitmapLoadTask.LoadListener loadCallback;

	/**
	 * Shared with the AnnotationView. onPause treats canUndo as the sign that annotations were
	 * edited and clears the stack after saving.
	 */
	private UndoStack undoStack = new UndoStack();
	/**
	 * Non-null while a load is running, which makes loadImage return early. Both listener
	 * callbacks and onPause reset it.
	 */
	private BitmapLoadTask imageLoadTask;

	@Override protected int getLayoutResId()
	{
		return R.layout.activity_item_details;
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.screenEvent("itm"), null);

		annotationView.setOverflowFormatter(NoteLabelAdapter.wrap(getLabelStrings()));
		annotationView.setUndoStack(undoStack);

		annotationController = new AnnotationStyle(this, annotationView);
		// Any style change ends a running action mode.
		annotationController.setChangeListener(style -> finishActionMode(style));
		actionModeCallback = new ContextActionCallback(new DrawModeCallbacks());
		applyDrawSettings();
		// Each undo stack change invalidates the options menu, so onPrepareOptionsMenu re-dims or
		// restores the undo icon.
		undoStack.setListener(ImageReportItemDetailsActivity.this::invalidateOptionsMenu);
		noteOverflowList.setOverflowClickListener(annotationView::showEditDialog);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			// ScrollTouchListener consults TouchAndScrollHandler for touches. The scroll-change
			// listener re-checks the lock on every offset change. Both are installed only in
			// portrait.
			scrollView.setOnTouchListener(new ScrollTouchListener(new TouchAndScrollHandler(), scrollView));
			scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener()
			{
				@Override
				public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
				{
					updateScrollLock();
				}

			});
		}

		// Views tagged as edit-group views are collected so that annotation mode can disable and
		// later re-enable them together.
		groupViews = ActivityLocator.findViewsWithTag(scrollView, getResources().getString(R.string.edit_group_tag));

		// Without a cached image, the annotation listener is not installed and no load is tried.
		// The error panel offers picking an image instead.
		if (!getImageStore().isCached(currentItem))
		{
			imageMissing = true;
			showImageError(R.string.missing_image_error);
		}
		else
		{
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				sizeAnnotationView();
			}

			annotationView.setAnnotationViewListener(new AnnotationViewListener());

			loadImage();
		}
	}

	@Override protected void onDestroy()
	{
		super.onDestroy();
		Log.i("ID", "destroyed item details");
		// Drops the drawable so the view no longer references the bitmap.
		annotationView.setImageDrawable(null);
		report = null;
	}

	@Override protected void onResume()
	{
		super.onResume();
		autoFinish = true;
		// The drawable can be empty after onTrimMemory, the debug menu item or a load cancelled in
		// onPause. loadImage itself ignores missing images and loads already running.
		if (annotationView.getDrawable() == null)
		{
			loadImage();
		}
	}

	@Override protected void onPause()
	{
		super.onPause();

		autoFinish = false;

		currentItem.description = templateTextBox.getText().toString();
		currentItem.group = groupsTextView.getText().toString().trim();
		// Annotations are read back from the view only when the undo stack has entries; otherwise
		// the stored annotations are kept as they are.
		currentItem.annotations = undoStack.canUndo() ? annotationView.getAnnotationData() : currentItem.annotations;

		// The item returned by insert replaces currentItem. Clearing the undo stack means the next
		// pause keeps these annotations unless new edits are made.
		currentItem = getItemRepository().insert(currentItem);
		undoStack.clear();

		// A pending load is cancelled and forgotten, so the next onResume can start a fresh load
		// while the drawable is still empty.
		if (imageLoadTask != null)
		{
			imageLoadTask.cancel(true);
			imageLoadTask = null;
			loadCallback = null;
		}
	}

	/**
	 * Swaps the progress indicator for the error panel. Its gallery button, through the low-memory
	 * warning's callback, asks for any openable image with request code 3000.
	 */
	private void showImageError(int errorString)
	{
		findViewById(R.id.error_message).setVisibility(View.VISIBLE);
		findViewById(R.id.progressBar2).setVisibility(View.GONE);
		((TextView) findViewById(R.id.image_error_text)).setText(errorString);
		((Button) findViewById(R.id.gallery_button)).setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				DialogUtils.warnLowMemory(ImageReportItemDetailsActivity.this, new Runnable()
				{
					@Override public void run()
					{
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.setType("image/*");
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						startActivityForResult(intent, 3000);
					}
				});
			}
		});

	}

	private void loadImage()
	{
		// Guarantees at most one load at a time, whether it is called from onCreate, onResume or
		// the rotate menu item.
		if (imageLoadTask != null || imageMissing)
		{
			return;
		}

		findViewById(R.id.progressBar2).setVisibility(View.VISIBLE);

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		final Uri uri = getImageStore().getImageUri(currentItem);

		loadCallback = new BitmapLoadTask.LoadListener()
		{
			@Override public void onImageLoadFailed()
			{
				Log.e("RIDetailsActivity", String.format("Could not load image '%s'", uri));
				showImageError(R.string.invalid_image_error);
				imageLoadTask = null;
				loadCallback = null;
			}

			@Override
			public void onImageLoaded(Bitmap image)
			{
				findViewById(R.id.progressBar2).setVisibility(View.GONE);

				annotationView.clearAnimation();
				// The view fades in from fully transparent over 600 ms as the bitmap is set.
				annotationView.setAlpha(0f);
				annotationView.animate().alpha(1f).setDuration(600).start();
				annotationView.setImageBitmap(image);

				// Saved annotations are rescaled to the decoded bitmap's width and height before
				// loading. With none saved, the overflow note list is left unchanged.
				if (currentItem.annotations.getAnnotationCount() != 0)
				{
					annotationView.loadAnnotationData(currentItem.annotations.resized(image.getWidth(), image.getHeight()), AnnotationLoadMode.INITIAL);
					noteOverflowList.setNotes(annotationView.getOverflowNotes());
				}

				imageLoadTask = null;
				loadCallback = null;

				annotationView.fitToView();
			}

		};

		imageLoadTask
			= new BitmapLoadTask(getContentResolver(), uri, getImageStore().getCacheState(currentItem), loadCallback);
		// Both arguments are half the display width; for example, a 1080-pixel-wide display passes
		// 540 and 540.
		imageLoadTask.execute(size.x / 2, size.x / 2);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_item_details, menu);
		updateUndoIcon(menu);

		return true;
	}

	@Override public boolean onPrepareOptionsMenu(Menu menu)
	{
		updateUndoIcon(menu);
		// While the new-item background is visible, the default menu group is disabled, matching
		// onOptionsItemSelected, which ignores selections in that state.
		if (findViewById(R.id.new_item_background).getVisibility() == View.VISIBLE)
		{
			menu.setGroupEnabled(Menu.NONE, false);
		}

		MenuItem isFullPageItem = menu.findItem(R.id.full_page_check);
		// The full-page checkbox is recomputed from the item type each time the menu is prepared.
		isFullPageItem.setChecked(currentItem.itemType == ReportItem.ItemType.ImageFullPage);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override public boolean onOptionsItemSelected(final MenuItem item)
	{
		if (findViewById(R.id.new_item_background).getVisibility() == View.VISIBLE)
		{
			return false;
		}

		switch (item.getItemId())
		{
			case R.id.show_help:
				startActivity(Henson.with(this).supportCentre().showLegacyHelp(true).build());
				return true;

			case R.id.start_annotation_mode:
				startAnnotationMode();
				return true;

			case R.id.undo_annotation:
				undoStack.undo();
				return true;

			case R.id.remove_annotations:
				confirmRemoveAnnotations();
				return true;

			case R.id.full_page_check:
				toggleFullPageImage(item);
				return true;

			case R.id.debug_hide_image:
				annotationView.setImageDrawable(null);
				return true;

			case R.id.sms_item:
				Intent smsIntent = new Intent(this, SMSGenerateActivity.class);
				// SMSGenerateActivity receives the item id as a one-element long array under
				// "_id".
				smsIntent.putExtra("_id", new long[] { item_id });
				startActivity(smsIntent);
				return true;

			case R.id.rotate:
				EditableTransform transform = getImageStore().loadTransform(currentItem);
				// Each tap adds 90 degrees to the stored rotation and saves it before reloading,
				// so four taps add 360.
				transform.rotation += 90;
				getImageStore().saveTransform(currentItem, transform);
				loadImage();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override public void onTrimMemory(final int level)
	{
		super.onTrimMemory(level);
		Log.i("RIDetailsActivity", "onTrimMemory: level " + level);

		// RUNNING_LOW releases the image only when the activity is not in the foreground, and each
		// other listed level always releases it. onResume reloads the image once it finds the
		// drawable empty.
		switch (level)
		{
			case TRIM_MEMORY_RUNNING_LOW:
				if (isInForeground())
				{
					break;
				}

			// no break here: when not in the foreground, running low is handled like the levels below

			case TRIM_MEMORY_RUNNING_MODERATE:
			case TRIM_MEMORY_RUNNING_CRITICAL:
			case TRIM_MEMORY_COMPLETE:
			case TRIM_MEMORY_UI_HIDDEN:
			case TRIM_MEMORY_BACKGROUND:
				Log.i("RIDetailsActivity", "running low on memory: " + level);
				annotationView.setImageDrawable(null);
		}
	}

	private void confirmRemoveAnnotations()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.report_item_confirmation_dialog_title);
		builder.setMessage(R.string.report_item_confirmation_dialog_message);
		// Accepting clears every annotation and redraws, while the neutral button only dismisses.
		builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				annotationView.clearAll();
				annotationView.postInvalidate();
			}

		});
		builder.setNeutralButton(R.string.no, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				// no action needed
			}

		});
		builder.show();
	}

	private void sizeAnnotationView()
	{
		DisplayMetrics m = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(m);

		// Sets the view to the full display width and half its height; for example, 1080x1920
		// gives 1080x960. This is called only in portrait with a cached image.
		annotationView.getLayoutParams().width = m.widthPixels;
		annotationView.getLayoutParams().height = (int) (m.heightPixels * 0.5f);
	}

	/**
	 * Updates whether scroll lock is on or off. The AnnotationView is enabled only while the NestedScrollView is
	 * scrolled to the top.
	 */
	public void updateScrollLock()
	{
		// if at the top and scroll isn't locked, lock
		if (!scrollView.canScrollVertically(-1) && !annotationView.isEnabled())
		{
			annotationView.setEnabled(true);
		}
		// if we can scroll up and isn't locked, unlock
		else if (scrollView.canScrollVertically(-1) && annotationView.isEnabled())
		{
			annotationView.setEnabled(false);
		}
	}

	/**
	 * Toggles the item between a normal and a full page image. Switching to full page is only allowed when the
	 * FullPageImage feature check passes.
	 */
	private void toggleFullPageImage(final MenuItem item)
	{
		if (currentItem.itemType == ReportItem.ItemType.ImageFullPage)
		{
			currentItem.itemType = ReportItem.ItemType.Image;
			item.setChecked(false);
		}
		else
		{
			// User is trying to toggle full page, ensure the feature is available.
			if (!getSubscriptionPresenter().requestFeature(Feature.FullPageImage, true))
			{
				// When the feature is refused, the item type, checkbox, analytics event and
				// indicator all stay unchanged.
				return;
			}
			currentItem.itemType = ReportItem.ItemType.ImageFullPage;
			item.setChecked(true);
		}

		Bundle eventProperties = new Bundle();
		eventProperties.putBoolean("is_checked", item.isChecked());
		eventProperties.putBoolean("cloud", false);
		// The event always names ImageFullPage, and is_checked records whether full page was
		// turned on or off.
		ReportAndRunApplication.analyticsTracker.logEvent(
			AnalyticsEvents.itemTypeEvent(ReportItem.ItemType.ImageFullPage.toString()),
			eventProperties);
		updateFullPageIndicator();
	}

	/**
	 * Updates undo icon in options bar depending on if we can undo any actions.
	 */
	public void updateUndoIcon(Menu menu)
	{
		MenuItem undoOption = menu.findItem(R.id.undo_annotation);
		if (undoStack.canUndo())
		{
			// An alpha of 255 is fully opaque, and 75 dims the icon while nothing can be undone.
			undoOption.getIcon().setAlpha(255);
		}
		else
		{
			undoOption.getIcon().setAlpha(75);
		}
	}

	private boolean startAnnotationMode()
	{
		// Returns false without effect when annotation mode is already running; both callers
		// ignore the result.
		if (actionMode != null)
		{
			return false;
		}

		final View view = getCurrentFocus();
		if (view != null)
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		}
		// Scrolling to the top, clearing scrollAllowed, disabling the group views and setting the
		// factory are each reversed by onActionModeDestroyed.
		actionMode = startActionMode(actionModeCallback);
		scrollView.fullScroll(NestedScrollView.FOCUS_UP);
		scrollAllowed = false;
		ActivityLocator.setViewsEnabled(groupViews, false);
		annotationView.requestFocus();

		annotationView.setAnnotationConstructorFactory(annotationController);
		return true;
	}

	private void finishActionMode(AnnotationStyle s)
	{
		// The style argument is not used. Invalidating the menu prepares the undo icon and items
		// again.
		if (actionMode != null)
		{
			actionMode.finish();
			invalidateOptionsMenu();
		}

	}

	private void applyDrawSettings()
	{
		annotationView.setCurrentColour(annotationController.getColor());
		annotationView.setCurrentThickness(annotationController.getThicknessPixelSize());
	}

	/**
	 * Reused by onTouchForwarded on every touch instead of allocating a new Rect each time.
	 */
	private final Rect annotationBounds = new Rect();

	private class AnnotationViewListener extends AnnotationEventListener
	{
		@Override public void onAnnotationTouched()
		{
			View view = getCurrentFocus();
			if (view != null)
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

			// The view is refocused and the lock re-checked after the scroll request, so the
			// enabled state follows the current scroll position.
			scrollView.fullScroll(NestedScrollView.FOCUS_UP);
			annotationView.requestFocus();

			updateScrollLock();

		}

		@Override public void onDrawingFinished()
		{
			// Finishing the action mode when drawing ends returns the screen to its normal
			// scrolling state.
			if (actionMode != null)
			{
				actionMode.finish();
			}
		}

		@Override
		public void onOverflowNotesChanged()
		{
			// The overflow list is rebuilt from the view's current notes each time they change.
			noteOverflowList.setNotes(annotationView.getOverflowNotes());
		}

		@Override public void onAnnotationModeRequested()
		{
			startAnnotationMode();
		}

	}

	private class DrawModeCallbacks implements ContextActionCallback.ActionModeHost
	{
		@Override public AnnotationStyle getAnnotationStyle()
		{
			return annotationController;
		}

		@Override
		public void onActionModeDestroyed()
		{
			// With actionMode null again, startAnnotationMode can run once more. Removing the
			// factory stops new annotations from being constructed.
			actionMode = null;
			scrollAllowed = true;
			ActivityLocator.setViewsEnabled(groupViews, true);
			annotationView.setAnnotationConstructorFactory(null);
		}

		@Override public String getTitle()
		{
			return getString(R.string.report_item_draw_annotation_title);
		}

		@Override
		public void onStyleChanged()
		{
			// Style changes from the action mode are pushed to the view at once.
			applyDrawSettings();
		}

	}

	private class TouchAndScrollHandler implements ScrollTouchListener.ScrollStateListener
	{
		@Override
		public boolean onTouchForwarded(MotionEvent event)
		{
			annotationView.getGlobalVisibleRect(annotationBounds);
			// Returns false only when scrolling is allowed and the touch is outside the view's
			// on-screen bounds or the view is disabled. For example, outside annotation mode, a
			// touch on the enabled image returns true, while one on the text below returns false.
			return !(scrollAllowed
				&& (!annotationBounds.contains((int) event.getRawX(), (int) event.getRawY())
					|| !annotationView.isEnabled()));
		}

		@Override
		public void onScrollTouched(NestedScrollView view)
		{
			// Touches and scroll idle both re-evaluate the lock, so the view stays enabled only
			// while scrolled to the very top.
			updateScrollLock();
		}

		@Override
		public void onScrollIdle(NestedScrollView view)
		{
			updateScrollLock();
		}

	}

}
