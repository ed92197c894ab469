/*
 * Fills a ReportItemListActivity's fields from the extras it was started with. The base list
 * extras are injected first, then reportId and containerType are each looked up by key, required
 * to be non-null and cast to the field's type.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_items;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.BaseDataItemListActivity$$ExtraInjector;

public class ReportItemListActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final ReportItemListActivity target, Object source) {
    BaseDataItemListActivity$$ExtraInjector.inject(finder, target, source);

    {
      Object object = finder.getExtra(source, "reportId");
      // A missing key stops injection at once with an IllegalStateException, so containerType is
      // never read when reportId is absent.
      if (object == null) {
        throw new IllegalStateException("Required extra with key 'reportId' for field 'reportId' was not found. If this extra is optional add '@Nullable' annotation.");
      }
      target.reportId = (com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId) object;
    }
    {
      Object object = finder.getExtra(source, "containerType");
      if (object == null) {
        throw new IllegalStateException("Required extra with key 'containerType' for field 'containerType' was not found. If this extra is optional add '@Nullable' annotation.");
      }
      target.containerType = (com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem.Container) object;
    }
  }
}
