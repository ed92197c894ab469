package com.meltalor.reportandrun.cloudapp.repcloud.remote;

import json.FieldSkipFilter;
import json.FieldDescriptor;

class SkipSingleUnderscorePrefixedFields implements FieldSkipFilter {

  /**
   * Any leading underscore matches, so "__x" is skipped too. No class is ever skipped.
   */
  @Override public boolean shouldSkipField(FieldDescriptor fieldDescriptor) {
    return fieldDescriptor.name().startsWith("_");
  }

  @Override public boolean shouldSkipClass(Class<?> aClass) {
    return false;
  }
}
