/*
 * Holds the views of one list row: a title plus optional subtitle, image, checkbox, date,
 * local-version marker and cover text. RowData is the contract that supplies the text, image
 * stream and flags a row displays.
 */
package com.meltalor.reportandrun.cloudapp.activities.base_lists;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.meltalor.reportandrun.R;

import io.reactivex.Maybe;

public class ImageTwoLineViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.subtitle)
    public TextView subtitle;

    @BindView(R.id.imageView)
    public ImageView imageView;

    @BindView(R.id.checkBox)
    public CheckBox checkBox;

    @BindView(R.id.date)
    public TextView date;

    @BindView(R.id.local_version_indicator)
    public View localVersionIndicator;

    @BindView(R.id.cover)
    public TextView coverText;

    /**
     * Tags the root and, when present, the checkbox with this holder under R.id.view_holder, so
     * code that receives only the view can get the holder back. The context menu listener is
     * attached only when one is given.
     */
    public ImageTwoLineViewHolder(View rootView, View.OnCreateContextMenuListener contextMenuListener) {
        super(rootView);
        butterknife.ButterKnife.bind(this, rootView);
        rootView.setTag(R.id.view_holder, this);
        // The checkbox is optional in row layouts and may be null.
        if(checkBox != null) {
            checkBox.setTag(R.id.view_holder, this);
        }
        if(contextMenuListener != null) {
            rootView.setOnCreateContextMenuListener(contextMenuListener);
        }
    }

    public interface RowData {
        CharSequence getTitle();
        String getSubtitle();
        CharSequence getDescription();
        Maybe<String> getImageUrlStream();
        String getDate();
        String getCoverText();
        boolean isLocalVersion();
    }
}
