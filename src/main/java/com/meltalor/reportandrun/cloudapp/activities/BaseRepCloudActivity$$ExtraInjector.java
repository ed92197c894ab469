package com.meltalor.reportandrun.cloudapp.activities;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

/**
 * Copies the base extras of the cloud screens. Every one is optional: a missing extra leaves the
 * field as it is.
 */
public class BaseRepCloudActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, BaseRepCloudActivity target, Object source) {
    Object object;
    object = finder.getExtra(source, "space_id");
    if (object != null) {
      target.space_id = (Long) object;
    }
    object = finder.getExtra(source, "containerId");
    if (object != null) {
      target.containerId = (SharedResourceId) object;
    }
    object = finder.getExtra(source, "resourceId");
    if (object != null) {
      target.resourceId = (SharedResourceId) object;
    }
    object = finder.getExtra(source, "membershipString");
    if (object != null) {
      target.membershipString = (String) object;
    }
  }
}
