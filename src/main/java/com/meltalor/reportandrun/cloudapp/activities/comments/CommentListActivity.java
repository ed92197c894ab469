/*
 * Shows a list of comments for the item named by commentableType and commentableId, which the
 * extra injector fills from the launch Intent. Each comment becomes row data for a two-line image
 * row: the title renders the author in bold followed by the content as HTML, the description is
 * the relative time of updated_at, and the cover text is the author's icon URL.
 */
package com.meltalor.reportandrun.cloudapp.activities.comments;

import android.text.Html;

import app.reports.ListItemHelpers;
import app.reports.RepListActivity;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.ImageTwoLineViewHolder;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Comment;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

public class CommentListActivity extends RepListActivity<Comment>
{
	String commentableType;

	long commentableId;

	@Override
	protected void bindItem(Comment item, int position)
	{

	}

	@Override
	protected Flowable<List<Comment>> loadItems()
	{
		throw new UnsupportedOperationException("To be implemented");
	}

	@Override
	protected int getItemLayoutResId()
	{
		return R.layout.item_tiny_image_two_text_expand;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_comment_list;
	}

	@Override
	protected ImageTwoLineViewHolder.RowData toRowData(Comment item)
	{
		// The anonymous RowData reads the captured comment for author, icon, content and date; its
		// other getters pass the row object itself to ListItemHelpers.
		return new ImageTwoLineViewHolder.RowData()
		{
			@Override
			public Maybe getImageUrlStream()
			{
				return ListItemHelpers.getItemOptional(this);
			}

			@Override
			public boolean isLocalVersion()
			{
				return ListItemHelpers.isItemFlagged(this);
			}

			@Override
			public String getCoverText()
			{
				return item.author_icon_url;
			}

			@Override
			public String getDate()
			{
				return ListItemHelpers.getItemSubtitle(this);
			}

			@Override
			public String getSubtitle()
			{
				return ListItemHelpers.getItemTitle(this);
			}

			@Override
			public CharSequence getDescription()
			{
				return formatRelativeDate(item.updated_at);
			}

			@Override
			public CharSequence getTitle()
			{
				return Html.fromHtml(String.format("<b>%s</b> %s", new Object[]{item.author, item.content}));
			}
		};
	}
}
