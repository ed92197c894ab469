/*
 * Builds an explicit intent that opens the loader activity. Each setter stores a Boolean under the
 * key the extra injector reads back, and calls can be chained.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;

public class RepCloudLoaderActivity$$IntentBuilder
{
  private Intent intent;
  
  private BundleBuilder bundler;
  
  public RepCloudLoaderActivity$$IntentBuilder(Context context)
  {
    bundler = BundleBuilder.create();
    intent = new Intent(context, RepCloudLoaderActivity.class);
  }
  
  public Intent build()
  {
    // Extras live only in the bundle builder until here, so an intent taken without calling build
    // has none of the setter values.
    intent.putExtras(bundler.getBundle());
    return intent;
  }
  
  public RepCloudLoaderActivity$$IntentBuilder forceRemoteCheck(java.lang.Boolean value)
  {
    bundler.addSerializable("forceRemoteCheck", value);
    return this;
  }
  
  public RepCloudLoaderActivity$$IntentBuilder showManagedRoleDialog(java.lang.Boolean value)
  {
    bundler.addSerializable("showManagedRoleDialog", value);
    return this;
  }
  
  public RepCloudLoaderActivity$$IntentBuilder userInitiated(java.lang.Boolean value)
  {
    bundler.addSerializable("userInitiated", value);
    return this;
  }
}
