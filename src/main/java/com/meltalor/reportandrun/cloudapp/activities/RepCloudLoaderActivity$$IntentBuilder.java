package com.meltalor.reportandrun.cloudapp.activities;

import android.content.Context;
import android.content.Intent;

import app.bundle.a_2;

/**
 * Builds the launch intent for RepCloudLoaderActivity. Each setter stores an extra under the exact
 * key the injector reads back.
 */
public class RepCloudLoaderActivity$$IntentBuilder
{
  private Intent intent;
  
  private a_2 bundler;
  
  public RepCloudLoaderActivity$$IntentBuilder(Context context)
  {
    bundler = a_2.a();
    intent = new Intent(context, RepCloudLoaderActivity.class);
  }
  
  /**
   * Extras are copied into the intent only here, so setters must be called before build().
   */
  public Intent build()
  {
    intent.putExtras(bundler.b());
    return intent;
  }
  
  public RepCloudLoaderActivity$$IntentBuilder forceRemoteCheck(java.lang.Boolean value)
  {
    bundler.f("forceRemoteCheck", value);
    return this;
  }
  
  public RepCloudLoaderActivity$$IntentBuilder showManagedRoleDialog(java.lang.Boolean value)
  {
    bundler.f("showManagedRoleDialog", value);
    return this;
  }
  
  public RepCloudLoaderActivity$$IntentBuilder userInitiated(java.lang.Boolean value)
  {
    bundler.f("userInitiated", value);
    return this;
  }
}
