package glide.typed;

import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * A {@link RequestManager} that creates {@link TypedRequestBuilder} instances and
 * applies its options as {@link BitmapRequestOptions}.
 */
public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide, Lifecycle lifecycle,
            RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * The casts in asBitmap, asDrawable and load hold only while the superclass creates its builders through
     * this method.
     */
    @Override
    public <ResourceType> TypedRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {

        return new TypedRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public TypedRequestBuilder<Bitmap> asBitmap() {
        return (TypedRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public TypedRequestBuilder<Drawable> asDrawable() {
        return (TypedRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public TypedRequestBuilder<Drawable> load(Uri uri) {
        return (TypedRequestBuilder<Drawable>) super.load(uri);
    }

    @Override
    public TypedRequestBuilder<Drawable> load(Object obj) {
        return (TypedRequestBuilder<Drawable>) super.load(obj);
    }

    @Override
    public TypedRequestBuilder<Drawable> load(String str) {
        return (TypedRequestBuilder<Drawable>) super.load(str);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // A RequestOptions of any other class is merged into a fresh BitmapRequestOptions, so the superclass
        // only ever receives this subclass. Options already of that class pass through as the same
        // object.
        if (!(options instanceof BitmapRequestOptions)) {
            options = new BitmapRequestOptions().apply(options);
        }

        super.setRequestOptions(options);
    }
}
