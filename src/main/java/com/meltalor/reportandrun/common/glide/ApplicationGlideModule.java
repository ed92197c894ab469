/*
 * Registers the app-wide Glide module; applyOptions leaves the default GlideBuilder settings
 * unchanged.
 */
package com.meltalor.reportandrun.common.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

public class ApplicationGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

}
