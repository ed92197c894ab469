/*
 * Copies the launch extras of SMSGenerateActivity into its public fields. The keys space_id,
 * report_id and ids are required, and a missing one stops injection with an IllegalStateException
 * before any later key is read. is_raw is optional, and its field stays null when the extra is
 * absent.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.ArrayList;

public class SMSGenerateActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, SMSGenerateActivity target, Object source) {
    Object value = null;
    value = finder.getExtra(source, "space_id");
    if (null == value) {
      throw new IllegalStateException("Required extra with key 'space_id' for field 'space_id' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // The boxed Long is unboxed into the primitive field, and the null check above keeps this
    // unboxing from failing.
    target.space_id = (Long)(value);
    value = finder.getExtra(source, "report_id");
    if (null == value) {
      throw new IllegalStateException("Required extra with key 'report_id' for field 'report_id' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.report_id = (SharedResourceId)(value);
    value = finder.getExtra(source, "ids");
    if (null == value) {
      throw new IllegalStateException("Required extra with key 'ids' for field 'ids' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.ids = (ArrayList<SharedResourceId>)(value);
    value = finder.getExtra(source, "is_raw");
    if (null != value) {
      target.is_raw = (Boolean)(value);
    }
  }
}
