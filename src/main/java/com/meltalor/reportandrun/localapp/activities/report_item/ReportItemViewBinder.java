/*
 * Custom row binding for the SimpleCursorAdapter of AbsReportItemListActivity, chosen by view id.
 * Each branch returns true once it has filled its view, so the adapter skips its default binding.
 * The created line combines the date with the item type, the group or the cover-page label.
 * Description text is rendered as HTML for paragraph items. The hint and selection views defer to
 * the activity, and the thumbnail is either an icon, empty, or loaded by Glide with annotations
 * drawn on.
 */
package com.meltalor.reportandrun.localapp.activities.report_item;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;

import notes.NoteLabelProvider;
import app.export.DateFormats;
import app.imagestore.StoreProvider;
import app.labels.NoteLabelAdapter;
import app.util.HtmlUtils;
import app.util.StringUtils;
import data.model.Item;
import report.chunks.ReportBuilder;

class ReportItemViewBinder implements SimpleCursorAdapter.ViewBinder {
    private final AbsReportItemListActivity activity;
    /**
     * The activity's active database, used for both its media store and its image store.
     */
    private final StoreProvider itemMapper;
    /**
     * Built from the activity's label strings and handed to each AnnotatedThumbnailTransformation.
     */
    private final NoteLabelProvider thumbnailCache;

    public ReportItemViewBinder(AbsReportItemListActivity activity, StoreProvider itemMapper) {
        this.activity = activity;
        this.itemMapper = itemMapper;
        thumbnailCache = NoteLabelAdapter.wrap(activity.getLabelStrings());
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        // Every branch also requires a non-empty cursor; otherwise false is returned.
        if (view.getId() == R.id.created_text && cursor.getCount() > 0) {
            TextView tv = (TextView) view;
            String created = cursor.getString(columnIndex);
            try {
                // Reformats the stored timestamp for display. A parse failure, or any later
                // exception in this block, falls back to the raw created string.
                String dateString = DateFormats.DATE_TIME_FORMAT.format(schema.DateFormats.DATE_TIME.parse(created));
                final String itemType = cursor.getString(cursor.getColumnIndex("item_type"));
                // For example, an ImageFullPage item in group "Kitchen" shows "<date> (<full_page
                // text>) - Kitchen"; only the added suffix is lower-cased.
                if (StringUtils.equalsIgnoreCaseNullSafe(itemType, "ImageFullPage")) {
                    dateString += String.format(" (%s)", view.getContext().getString(R.string.full_page)).toLowerCase();
                }
                int columnIndex1 = cursor.getColumnIndex("item_group");
                // A null or empty group adds nothing to the line.
                if (cursor.isNull(columnIndex1) || cursor.getString(columnIndex1).length() <= 0) {
                    // no group
                } else {
                    final String groupName = cursor.getString(columnIndex1);
                    dateString = String.format("%s - %s", dateString, groupName);
                }

                String description = cursor.getString(cursor.getColumnIndex("description"));
                // Cover-page text replaces the whole line, discarding the date, type and group.
                if (ReportBuilder.isCoverPageText(description)) {
                    dateString = activity.getString(R.string.cover_page);
                }

                tv.setText(dateString);
            } catch (Exception ex) {
                tv.setText(created);
            }
            return true;
        } else if (view.getId() == R.id.description_EditText && cursor.getCount() > 0) {
            String description = cursor.getString(columnIndex);
            String itemType = cursor.getString(cursor.getColumnIndex("item_type"));
            // The item type is compared case-insensitively and null-safely; only Paragraph items
            // go through HtmlUtils.toSpanned.
            if (StringUtils.equalsIgnoreCaseNullSafe(itemType, "Paragraph")) {
                ((TextView) view).setText(HtmlUtils.toSpanned(description));
            } else {
                ((TextView) view).setText(description);
            }
            return true;
        } else if (view.getId() == R.id.add_description && cursor.getCount() > 0) {
            String desc = cursor.getString(columnIndex);
            // The description is trimmed, so a whitespace-only one counts as empty and the hint
            // shows.
            desc = desc == null ? null : desc.trim();
            view.setVisibility(
                    TextUtils.isEmpty(desc) && activity.canAddDescription()
                            ? View.VISIBLE
                            : View.INVISIBLE);
            return true;
        } else if (view.getId() == R.id.selection_icon && cursor.getCount() > 0) {
            // The int passed is the column index of "_id", not the row position.
            activity.bindSelectionCheckBox(cursor, columnIndex, (CheckBox) view);
            return true;
        } else if (view.getId() == R.id.thumbnail_imageView && (view instanceof ImageView) && cursor.getCount() > 0) {
            final ImageView imageView = (ImageView) view;
            // Builds an Item from the current row to get its type and image URI.
            Item item = itemMapper.getMediaStore().fromCursor(cursor);
            String description = cursor.getString(cursor.getColumnIndex("description"));

            // The cover-page check comes first, so cover text wins over the item type. The
            // report_item_type tag records which kind of row the thumbnail shows.
            if (ReportBuilder.isCoverPageText(description)) {
                // cover page
                imageView.setImageResource(R.drawable.ic_cover_page);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view.setTag(R.id.report_item_type, ReportItem.ItemType.Paragraph);
                return true;
            } else if (ReportItem.ItemType.Paragraph.toString().equals(item.itemType.toString())) {
                imageView.setImageResource(R.drawable.ic_text_indicator);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view.setTag(R.id.report_item_type, ReportItem.ItemType.Paragraph);
                return true;
            } else {
                // image
                view.setTag(R.id.report_item_type, ReportItem.ItemType.Image);

                if (StringUtils.isBlankString(item.imageUri)) {
                    // use empty
                    imageView.setImageDrawable(null);
                    return true;
                } else {
                    // A URI is passed only when the image store has the image cached; otherwise
                    // Glide gets a null model.
                    Uri thumbnailUri = itemMapper.getImageStore().isCached(item) ? itemMapper.getImageStore().getImageUri(item) : null;
                    Glide.with(activity)
                            .load(thumbnailUri)
                            .transform(new AnnotatedThumbnailTransformation(item, thumbnailCache))
                            .error(R.drawable.ic_error_outline_black_24dp)
                            .into(imageView);
                    return true;
                }
            }
        }
        // Views not handled above fall back to SimpleCursorAdapter's default binding.
        return false;
    }
}
