/*
 * A LinearLayout for comment previews, offering only the constructor that layout inflation calls.
 */
package com.meltalor.reportandrun.cloudapp.activities.comments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CommentPreviewView extends LinearLayout
{
	public CommentPreviewView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
