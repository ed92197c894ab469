/*
 * Copies the three Boolean extras from an intent source onto the loader activity's fields, under
 * the keys the intent builder writes. A missing or null extra is skipped, so the field keeps its
 * declared default.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import com.f2prateek.dart.Dart;

public class RepCloudLoaderActivity$$ExtraInjector
{
  public static void inject(Dart.Finder finder, RepCloudLoaderActivity target, Object source)
  {
    Object value = null;
    value = finder.getExtra(source, "showManagedRoleDialog");
    if (value != null)
    {
      target.showManagedRoleDialog = (java.lang.Boolean) value;
    }
    value = finder.getExtra(source, "forceRemoteCheck");
    if (value != null)
    {
      target.forceRemoteCheck = (java.lang.Boolean) value;
    }
    value = finder.getExtra(source, "userInitiated");
    if (value != null)
    {
      target.userInitiated = (java.lang.Boolean) value;
    }
  }
}
