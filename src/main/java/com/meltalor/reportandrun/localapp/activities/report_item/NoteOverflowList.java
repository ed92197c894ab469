package com.meltalor.reportandrun.localapp.activities.report_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalor.reportandrun.R;

import java.util.ArrayList;

import app.drawing.shape.TextLabel;

/**
 * View for showing Overflow notes.
 */
public class NoteOverflowList extends LinearLayout
{
	private OverflowClickListener overflowClickListener;
	/**
	 * One listener is shared by all rows. Each row's tag holds the OverflowViewHolder with the
	 * note last bound to it.
	 */
	private View.OnClickListener itemClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Clicks are ignored while no listener is set.
			if (overflowClickListener != null)
			{
				OverflowViewHolder holder = (OverflowViewHolder) v.getTag();
				overflowClickListener.onNoteClicked(holder.note);
			}
		}
	};


	public NoteOverflowList(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Sets the overflow notes to display.
	 */
	public void setNotes(ArrayList<TextLabel> notes)
	{
		// only inflate a new view if we have more notes than views
		while (getChildCount() < notes.size())
		{
			// Inflated without attaching, then added at the end, so existing rows keep their
			// holders.
			View v = LayoutInflater.from(this.getContext())
				.inflate(R.layout.item_note_overflow, this, false);

			OverflowViewHolder holder = new OverflowViewHolder(
				(TextView) v.findViewById(R.id.key_tv),
				(TextView) v.findViewById(R.id.note_text_tv));

			v.setTag(holder);
			v.setClickable(true);
			v.setOnClickListener(itemClickListener);
			addView(v);
		}

		// We might actually have more views than we need depending on user actions
		// so lets remove stale references
		while (getChildCount() > notes.size())
		{
			// Extra rows are removed from the front. That choice does not matter, since every
			// remaining row is rebound below.
			removeViewAt(0);
		}

		// set the new data to the views
		for (int index = 0; index < notes.size(); index++)
		{
			// Each row shows the note at its index. An empty list leaves no rows.
			OverflowViewHolder holder = (OverflowViewHolder) getChildAt(index).getTag();
			final TextLabel note = notes.get(index);
			holder.note = note;
			holder.keyText.setText(note.getLabel());
			// The note text is trimmed for display. The label is shown as is.
			holder.noteText.setText(note.getText().trim());
		}

	}

	public void setOverflowClickListener(OverflowClickListener listener)
	{
		overflowClickListener = listener;
	}

	private static class OverflowViewHolder
	{
		public TextLabel note;
		public TextView keyText;
		public TextView noteText;

		public OverflowViewHolder(TextView keyText, TextView noteText)
		{
			this.keyText = keyText;
			this.noteText = noteText;
		}

	}

	public interface OverflowClickListener
	{
		void onNoteClicked(TextLabel note);

	}

}
