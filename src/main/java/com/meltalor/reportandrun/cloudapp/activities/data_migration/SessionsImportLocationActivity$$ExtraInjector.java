/*
 * Copies intent extras into a SessionsImportLocationActivity. The base class's injector runs first
 * to fill inherited fields, then the required location string is read, and if it is absent an
 * IllegalStateException is thrown instead of leaving the field null.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import com.f2prateek.dart.Dart;

public class SessionsImportLocationActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, SessionsImportLocationActivity target,
      Object value) {
    BaseSessionsImportActivity$$ExtraInjector.inject(finder,target,value);
    
    Object object;
    object = finder.getExtra(value, "location");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'location' for field 'location' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.location = (java.lang.String) object;
  }
}
