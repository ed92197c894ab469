/*
 * Builds the Intent that opens ImageReportItemDetailsActivity through a fixed chain:
 * groups_enabled, then setInitiallyFocus, then setItemId, then build. Each step writes one extra
 * into the shared BundleBuilder and returns an inner object that offers only the next setter, so
 * the types enforce the order. build copies the collected bundle into the intent.
 */
package com.meltalor.reportandrun.localapp.activities.report_item;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;

public class ImageReportItemDetailsActivity$$IntentBuilder
{
	private Intent intent;
	private BundleBuilder bundler = BundleBuilder.create();

	public ImageReportItemDetailsActivity$$IntentBuilder(Context context)
	{
		intent = new Intent(context, ImageReportItemDetailsActivity.class);
	}

	public InitialFocusStep groups_enabled(Boolean groups_enabled)
	{
		bundler.addSerializable("groups_enabled", groups_enabled);
		return new InitialFocusStep();
	}
	public class BuildStep
	{
		public Intent build()
		{
			intent.putExtras(bundler.getBundle());
			return intent;
		}

	}
	public class ItemIdStep
	{
		public BuildStep setItemId(long item_id)
		{
			bundler.addLong("item_id", item_id);
			return new BuildStep();
		}

	}
	public class InitialFocusStep
	{
		public ItemIdStep setInitiallyFocus(Boolean initially_focus)
		{
			bundler.addSerializable("initially_focus", initially_focus);
			return new ItemIdStep();
		}

	}
}
