/*
 * Wraps Glide's RequestBuilder so that load, option and listener calls chain with this type
 * instead of the base builder. GlideRequestManager.as creates each instance, and that manager's
 * asBitmap, asDrawable and load methods cast the superclass results back to this class. Every
 * override forwards to RequestBuilder and casts the result, which holds only while the superclass
 * returns this builder or a copy of the same class.
 */
package glide.typed;

import com.bumptech.glide.request.RequestListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

/**
 * TranscodeType is the resource type the finished load delivers, such as Bitmap or Drawable.
 */
public class TypedRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private: instances are created by GlideRequestManager.as, which passes its own fields
     * glide and context as the glide and context.
     */
    TypedRequestBuilder(Glide glide, RequestManager requestManager,
            Class<TranscodeType> cls, Context context) {
        // cls is the transcode class, the Class object for TranscodeType.
        super(glide, requestManager, cls, context);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        // Adds a listener alongside any already set, whereas listener replaces them.
        return (TypedRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> other) {
        // Merges the given request options into this builder's options.
        return (TypedRequestBuilder<TranscodeType>) super.apply(other);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> centerCrop() {
        return (TypedRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> clone() {

        // Gives an independent copy that can be changed without affecting this builder; the cast
        // relies on the copy keeping this class.
        return (TypedRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> decode(Class<?> cls) {
        return (TypedRequestBuilder<TranscodeType>) super.decode(cls);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (TypedRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (TypedRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> error(int i) {
        return (TypedRequestBuilder<TranscodeType>) super.error(i);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        // Replaces any listeners added so far with this one; passing null clears them.
        return (TypedRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> load(Uri uri) {
        // Each load overload sets what is fetched, and calling load again replaces the earlier
        // model.
        return (TypedRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> load(Object obj) {
        return (TypedRequestBuilder<TranscodeType>) super.load(obj);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> load(String str) {
        return (TypedRequestBuilder<TranscodeType>) super.load(str);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (TypedRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> optionalCenterInside() {
        return (TypedRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> optionalFitCenter() {
        return (TypedRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> override(int width, int height) {
        // Sets an explicit target size in pixels, used in place of the view's measured size.
        return (TypedRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> priority(Priority priority) {
        return (TypedRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public <Y> TypedRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (TypedRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key key) {
        return (TypedRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> sizeMultiplier(float value) {
        // Glide requires a value from 0 to 1, and the loaded size is scaled by it.
        return (TypedRequestBuilder<TranscodeType>) super.sizeMultiplier(value);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
        // When flag is true, the result is neither read from nor written to the memory cache.
        return (TypedRequestBuilder<TranscodeType>) super.skipMemoryCache(flag);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        // Takes only a Bitmap transformation, matching BitmapRequestOptions.transform.
        return (TypedRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (TypedRequestBuilder<TranscodeType>) super.useAnimationPool(flag);
    }
}
