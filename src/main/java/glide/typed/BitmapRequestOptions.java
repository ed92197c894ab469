/*
 * Gives Glide request options a concrete type whose chained setters all return
 * BitmapRequestOptions, with each override calling the superclass and casting the result.
 * GlideRequestManager.setRequestOptions converts any other options into this class through apply,
 * so a manager of that class only stores BitmapRequestOptions.
 */
package glide.typed;

import com.bumptech.glide.request.RequestOptions;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;

/**
 * Every override only narrows the return type so calls chain without casts. Each cast assumes the
 * superclass call returns an instance of this class; any other RequestOptions would throw ClassCastException.
 */
public final class BitmapRequestOptions extends RequestOptions {

    @Override
    public BitmapRequestOptions optionalCenterInside() {
        return (BitmapRequestOptions) super.optionalCenterInside();
    }

    @Override
    public BitmapRequestOptions optionalFitCenter() {
        return (BitmapRequestOptions) super.optionalFitCenter();
    }

    @Override
    public BitmapRequestOptions optionalTransform(Transformation<Bitmap> transformation) {
        // Unlike transform, an optional transformation is skipped rather than failing when it
        // can't handle the decoded resource type.
        return (BitmapRequestOptions) super.optionalTransform(transformation);
    }

    @Override
    public BitmapRequestOptions override(int width, int height) {
        // Fixes the target width and height in pixels instead of sizing from the view.
        return (BitmapRequestOptions) super.override(width, height);
    }

    @Override
    public BitmapRequestOptions priority(Priority priority) {
        return (BitmapRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> BitmapRequestOptions set(com.bumptech.glide.load.Option<Y> option, Y value) {
        return (BitmapRequestOptions) super.set(option, value);
    }

    @Override
    public BitmapRequestOptions signature(Key key) {
        return (BitmapRequestOptions) super.signature(key);
    }

    @Override
    public BitmapRequestOptions sizeMultiplier(float value) {
        // Glide expects a value from 0 to 1 and throws IllegalArgumentException otherwise.
        return (BitmapRequestOptions) super.sizeMultiplier(value);
    }

    @Override
    public BitmapRequestOptions skipMemoryCache(boolean flag) {
        return (BitmapRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    public BitmapRequestOptions transform(Transformation<Bitmap> transformation) {
        return (BitmapRequestOptions) super.transform(transformation);
    }

    @Override
    public BitmapRequestOptions useAnimationPool(boolean flag) {
        return (BitmapRequestOptions) super.useAnimationPool(flag);
    }

    /**
     * GlideRequestManager.setRequestOptions relies on this to turn any RequestOptions into a BitmapRequestOptions.
     */
    @Override
    public BitmapRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> other) {
        // Copies the options set on other over this object's own and returns this object.
        return (BitmapRequestOptions) super.apply(other);
    }

    @Override
    public BitmapRequestOptions autoClone() {
        // After autoClone, changing locked options works on a copy instead of throwing.
        return (BitmapRequestOptions) super.autoClone();
    }

    @Override
    public BitmapRequestOptions clone() {

        // The cast holds because the superclass clone keeps the runtime class, so the copy is also
        // of this class.
        return (BitmapRequestOptions) super.clone();
    }

    @Override
    public BitmapRequestOptions decode(Class<?> cls) {
        return (BitmapRequestOptions) super.decode(cls);
    }

    @Override
    public BitmapRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (BitmapRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public BitmapRequestOptions downsample(DownsampleStrategy strategy) {
        return (BitmapRequestOptions) super.downsample(strategy);
    }

    @Override
    public BitmapRequestOptions error(int i) {
        // Takes an Android drawable resource id that is shown when the load fails.
        return (BitmapRequestOptions) super.error(i);
    }

    @Override
    public BitmapRequestOptions lock() {
        // Once options are locked, further setter calls throw IllegalStateException unless
        // autoClone was called.
        return (BitmapRequestOptions) super.lock();
    }

    @Override
    public BitmapRequestOptions optionalCenterCrop() {
        return (BitmapRequestOptions) super.optionalCenterCrop();
    }
}
