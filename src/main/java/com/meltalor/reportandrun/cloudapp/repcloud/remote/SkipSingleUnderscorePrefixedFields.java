/*
 * Gson exclusion strategy, used by RepCloudAPI.GSON, that drops every field whose name starts with
 * an underscore, whether single or double.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

class SkipSingleUnderscorePrefixedFields implements ExclusionStrategy {

  @Override public boolean shouldSkipField(FieldAttributes fieldDescriptor) {
    return fieldDescriptor.getName().startsWith("_");
  }

  @Override public boolean shouldSkipClass(Class<?> aClass) {
    // No class is excluded as a whole.
    return false;
  }
}
