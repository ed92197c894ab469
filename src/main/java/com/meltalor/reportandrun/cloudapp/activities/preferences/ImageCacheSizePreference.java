package com.meltalor.reportandrun.cloudapp.activities.preferences;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

/**
 * The image cache size in MB: edited as text, stored as an int, the type the cloud settings
 * (LocalPhoneSettings.max_image_cache_mb) read it as.
 */
public class ImageCacheSizePreference extends EditTextPreference {

    public ImageCacheSizePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        int fallback = defaultReturnValue == null ? 0 : parse(defaultReturnValue, 0);
        return String.valueOf(getPersistedInt(fallback));
    }

    @Override
    protected boolean persistString(String value) {
        return persistInt(parse(value, getPersistedInt(0)));
    }
}
