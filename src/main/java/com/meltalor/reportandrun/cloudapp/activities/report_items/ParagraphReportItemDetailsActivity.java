/*
 * Edits a paragraph report item whose text lives in the long title field. After the base load,
 * markLoaded fills in the title and group. refresh asks the permission service for update and move
 * rights and enables or locks the inputs accordingly. The toolbar actions append markdown-like
 * snippets to the title through saveText, which checks update rights first. On pause, the item is
 * written back when the title or group has changed and the group is valid.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_items;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceIdHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.Privileges;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.UserWillNotBeAuthorizedException;

import app.util.DialogUtils;
import app.util.StringUtils;

public class ParagraphReportItemDetailsActivity extends BaseReportItemDetailsActivity {

	/**
	 * Overwritten from the clear_focus extra; when true, onCreate moves focus to the content
	 * layout.
	 */
	boolean clear_focus = true;

	/**
	 * Also makes the container focusable in touch mode, so requestFocus can succeed on a touch
	 * device.
	 */
	private void focusContentLayout() {
		View contentLayout = findViewById(R.id.content_layout);
		contentLayout.setFocusable(true);
		contentLayout.setFocusableInTouchMode(true);
		contentLayout.requestFocus();
	}

	@Override
	protected void markLoaded() {
		super.markLoaded();
		ReportItem item = getCurrentItem();
		longTitle.setText(item.long_title);

		ReportItemGroup rig = item.report_item_group;
		if (rig != null) {
			reportItemGroup.setText(rig.short_title);
			if (item.report_item_group.is_deleted || item.report_item_group.will_be_deleted) {
				reportItemGroup.setError(getString(R.string.deleted_report_item_group));
			}
			setGroupInputEnabled(true);
		}
		invalidateOptionsMenu();
	}

	/**
	 * Runs two independent checks: update enables the title, and move enables the group input. An
	 * authorization denial locks the inputs; any other error goes to handleError.
	 */
	@Override
	protected void refresh() {
		super.refresh();
		ReportItem item = getCurrentItem();
		if (item != null) {
			addDisposable(getPermissionService().of(item)
					.can(Privileges.Update)
					.subscribe(this::enableTitle, this::onUpdateDenied));
			addDisposable(getPermissionService().of(item)
					.can(Privileges.Move)
					.subscribe(this::showMoveControls, this::onMoveDenied));
		}
	}

	/**
	 * Assumes a current item; equalsOrBothNull is given the stored title and the field text.
	 */
	protected boolean hasTitleChanged() {
		String title = getCurrentItem().long_title;
		return !StringUtils.equalsOrBothNull(title, longTitle.getText().toString());
	}

	/**
	 * Only sets the field text, and only after update permission for resourceId is granted. The
	 * item itself is written later by saveOnPause, which sees the changed title.
	 */
	protected void saveText(String key) {
		addDisposable(getPermissionService().of(ReportItem.class, resourceId)
				.can(Privileges.Update)
				.subscribe(() -> setLongTitleText(key), this::handleError));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_paragraph_report_item_details;
	}

	@OnClick
	public void onAddHeading01() {
		// For example, "Intro" becomes "Intro", a newline and "# " plus the title string plus "
		// #".
		saveText(String.format("%s\n# %s #", longTitle.getText(), getString(R.string.title)));
	}

	@OnClick
	public void onAddHeading02() {
		saveText(String.format("%s\n## %s ##", longTitle.getText(), getString(R.string.title)));
	}

	@OnClick
	public void onAddHeading03() {
		saveText(String.format("%s\n### %s ###", longTitle.getText(), getString(R.string.title)));
	}

	@OnClick
	public void onAddHorizontalRule() {
		saveText(String.format("%s\n---", longTitle.getText(), getString(R.string.title)));
	}

	@OnClick
	public void onAddKeyEqualsValuePair() {
		// The prompt's key and value go to appendKeyEqualsValue.
		DialogUtils.showKeyValuePrompt(this, this::appendKeyEqualsValue);
	}

	@OnClick
	public void onAddKeyValuePair() {
		// The prompt's key and value go to appendKeyValue.
		DialogUtils.showKeyValuePrompt(this, this::appendKeyValue);
	}

	@OnClick
	public void onAddPageBreak() {
		saveText(String.format("%s\n#pb", longTitle.getText(), getString(R.string.title)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (clear_focus) {
			focusContentLayout();
		}
	}

	/**
	 * A blank key falls back to the title string and a blank value to the label description. For
	 * example, key "Size" with a blank value appends "- Size,= " followed by the description.
	 */
	private void appendKeyEqualsValue(String key, String value) {
		saveText(String.format("%s\n- %s,= %s", longTitle.getText(),
				StringUtils.isBlankString(key) ? getString(R.string.title) : key,
				StringUtils.isBlankString(value) ? getString(R.string.label_string_description) : value));
	}

	private void appendKeyValue(String key, String value) {
		saveText(String.format("%s\n- %s: %s", longTitle.getText(),
				StringUtils.isBlankString(key) ? getString(R.string.title) : key,
				StringUtils.isBlankString(value) ? getString(R.string.label_string_description) : value));
	}

	private void setLongTitleText(String title) throws Exception {
		longTitle.setText(title);
	}

	private void showMoveControls() throws Exception {
		setGroupInputEnabled(true);
	}

	private void onMoveDenied(Throwable e) throws Exception {
		if (e instanceof UserWillNotBeAuthorizedException) {
			setGroupInputEnabled(false);
		} else {
			handleError(e);
		}
	}

	/**
	 * Saves the item as a Paragraph with the current field text under the group that was found.
	 */
	private io.reactivex.CompletableSource createParagraphItem(ReportItemGroup g) throws Exception {
		return updateItem(ReportItem.ItemType.Paragraph, longTitle.getText().toString(), g);
	}

	/**
	 * Valid when the item has no group id, or has one whose group object is loaded; with no
	 * current item, nothing is saved.
	 */
	private boolean hasValidGroup() {
		ReportItem item = getCurrentItem();
		return item != null && (
				!SharedResourceIdHelpers.reportItemGroupId(item).hasId()
						|| item.report_item_group != null);
	}

	private boolean hasUnsavedChanges() {
		return hasTitleChanged() || hasGroupChanged();
	}

	/**
	 * Looks up the group by its typed title on an io thread, then saves on the main thread. It
	 * completes at once when nothing changed or the group is invalid.
	 */
	private io.reactivex.Completable saveOnPause() {
		if (hasValidGroup() && hasUnsavedChanges()) {
			return findReportItemGroup(getGroupTitleText())
					.subscribeOn(io.reactivex.schedulers.Schedulers.io())
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
					.flatMapCompletable(this::createParagraphItem)
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
		}
		return io.reactivex.Completable.complete();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A failed lookup or save goes to handleError; success needs no action.
		saveOnPause().subscribe(ParagraphReportItemDetailsActivity::doNothing, this::handleError);
	}

	private static void doNothing() throws Exception {
		// do nothing
	}

	/**
	 * An authorization denial locks both the title and the group input.
	 */
	private void onUpdateDenied(Throwable e) throws Exception {
		if (e instanceof UserWillNotBeAuthorizedException) {
			setGroupInputEnabled(false);
			longTitle.setEnabled(false);
		} else {
			handleError(e);
		}
	}

	private void enableTitle() throws Exception {
		longTitle.setEnabled(true);
	}
}
