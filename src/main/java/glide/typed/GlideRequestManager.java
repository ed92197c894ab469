package glide.typed;

import a3.f_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import x2.h_2;
import x2.q_2;

/**
 * A {@link RequestManager} that creates {@link TypedRequestBuilder} instances and
 * applies its options as {@link BitmapRequestOptions}.
 */
public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide, h_2 lifecycle,
            q_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * The casts in m, n, s, t and u hold only while the superclass creates its builders through
     * this method.
     */
    @Override
    public <ResourceType> TypedRequestBuilder<ResourceType> l(Class<ResourceType> resourceClass) {

        return new TypedRequestBuilder<>(d, this, resourceClass, e);
    }

    @Override
    public TypedRequestBuilder<Bitmap> m() {
        return (TypedRequestBuilder<Bitmap>) super.m();
    }

    @Override
    public TypedRequestBuilder<Drawable> n() {
        return (TypedRequestBuilder<Drawable>) super.n();
    }

    @Override
    public TypedRequestBuilder<Drawable> s(Uri uri) {
        return (TypedRequestBuilder<Drawable>) super.s(uri);
    }

    @Override
    public TypedRequestBuilder<Drawable> t(Object obj) {
        return (TypedRequestBuilder<Drawable>) super.t(obj);
    }

    @Override
    public TypedRequestBuilder<Drawable> u(String str) {
        return (TypedRequestBuilder<Drawable>) super.u(str);
    }

    @Override
    protected void z(f_2 options) {
        // An f_2 of any other class is merged into a fresh BitmapRequestOptions, so the superclass
        // only ever receives this subclass. Options already of that class pass through as the same
        // object.
        if (!(options instanceof BitmapRequestOptions)) {
            options = new BitmapRequestOptions().b(options);
        }

        super.z(options);
    }
}
