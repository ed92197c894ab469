package com.meltalor.reportandrun.cloudapp.activities.comments;

import android.widget.LinearLayout;

/**
 * Comment preview row. Its binding class looks up R.id.title inside this view.
 */
public class CommentPreviewView extends LinearLayout
{
	protected CommentPreviewView()
	{
		super(null);
	}
}
