/*
 * Builds the intent for SessionsImportSessionActivity as a staged chain: container type, then
 * session ids, then importOnOpen, then space id, then an optional short title, then build. Each
 * stage is an inner class writing into the shared bundle, so required extras cannot be skipped.
 * The title stage can be left out because build lives on it.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;

import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;

public class SessionsImportSessionActivity$$IntentBuilder {
  private Intent intent;

  private BundleBuilder bundler = BundleBuilder.create();

  public SessionsImportSessionActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, SessionsImportSessionActivity.class);
  }

  public SessionIdsStep containerType(Report.Container containerType) {
    bundler.addSerializable("containerType", containerType);
    return new SessionIdsStep();
  }

  public class SessionIdsStep {
    public SessionOpenStep setIds(long[] ids) {
      bundler.addLongArray("id", ids);
      return new SessionOpenStep();
    }

    public SessionOpenStep withIds(long[] ids) {
      return setIds(ids);
    }
  }

  public class SessionOpenStep {
    public SessionSpaceStep setImportOnOpen(boolean importOnOpen) {
      bundler.addBoolean("importOnOpen", importOnOpen);
      return new SessionSpaceStep();
    }

    public SessionSpaceStep withImportOnOpen(boolean importOnOpen) {
      return setImportOnOpen(importOnOpen);
    }
  }

  public class SessionSpaceStep {
    public SessionTitleStep setSpaceId(long spaceId) {
      bundler.addLong("space_id", spaceId);
      return new SessionTitleStep();
    }

    public SessionTitleStep withSpaceId(long spaceId) {
      return setSpaceId(spaceId);
    }
  }

  public class SessionTitleStep {
    /**
     * Returns this rather than a new stage, so the title may be set more than once; the last value
     * written under the key wins.
     */
    public SessionTitleStep setReportGroupShortTitle(String reportGroupShortTitle) {
      bundler.addString("report_group_short_title", reportGroupShortTitle);
      return this;
    }

    public SessionTitleStep withTitle(String reportGroupShortTitle) {
      return setReportGroupShortTitle(reportGroupShortTitle);
    }

    /**
     * Puts every collected extra onto the intent created in the constructor and returns that same
     * intent.
     */
    public Intent build() {
      intent.putExtras(bundler.getBundle());
      return intent;
    }
  }
}
