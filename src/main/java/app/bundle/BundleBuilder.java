/*
 * Builds an Android Bundle through chained calls. create() wraps a new empty Bundle, each add
 * method stores one keyed value in it and returns the same builder, and getBundle() returns the
 * Bundle being filled.
 */
package app.bundle;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

public class BundleBuilder {

    /**
     * getBundle returns this same Bundle, so values added after getBundle is called still appear
     * in the Bundle it returned.
     */
    private final Bundle bundle;

    /**
     * Private, so instances come only from create(), which always supplies a fresh Bundle.
     */
    private BundleBuilder(Bundle bundle) {
        this.bundle = bundle;
    }

    public static BundleBuilder create() {
        return new BundleBuilder(new Bundle());
    }

    public Bundle getBundle() {
        return bundle;
    }

    public BundleBuilder addInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleBuilder addLong(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    public BundleBuilder addParcelable(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    public BundleBuilder addSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    public BundleBuilder addString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder addBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public BundleBuilder addLongArray(String key, long[] values) {
        bundle.putLongArray(key, values);
        return this;
    }

    public BundleBuilder addStringArray(String key, String[] values) {
        bundle.putStringArray(key, values);
        return this;
    }
}
