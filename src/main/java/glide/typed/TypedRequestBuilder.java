package glide.typed;

import a3.e_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.m_2;

import app.options.f_2;
import app.options.k_2;

/**
 * Narrows RequestBuilder's chainable methods so a whole request keeps one static type. Each
 * override only delegates and casts, so it relies on the superclass returning an instance of this
 * class; otherwise the cast throws ClassCastException.
 */
public class TypedRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private: instances are created by GlideRequestManager.l, which passes its own fields
     * d and e as the glide and context.
     */
    TypedRequestBuilder(Glide glide, RequestManager requestManager,
            Class<TranscodeType> cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> o0(e_2<TranscodeType> requestListener) {
        return (TypedRequestBuilder<TranscodeType>) super.o0(requestListener);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> b(a3.a_2<?> other) {
        return (TypedRequestBuilder<TranscodeType>) super.b(other);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> f() {
        return (TypedRequestBuilder<TranscodeType>) super.f();
    }

    /**
     * The copy is cast back so it can be chained further without a cast.
     */
    @Override
    public TypedRequestBuilder<TranscodeType> clone() {

        return (TypedRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> j(Class<?> cls) {
        return (TypedRequestBuilder<TranscodeType>) super.j(cls);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> k(l2.a_2 strategy) {
        return (TypedRequestBuilder<TranscodeType>) super.k(strategy);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> l(m_2 strategy) {
        return (TypedRequestBuilder<TranscodeType>) super.l(strategy);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> m(int i) {
        return (TypedRequestBuilder<TranscodeType>) super.m(i);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> B0(e_2<TranscodeType> requestListener) {
        return (TypedRequestBuilder<TranscodeType>) super.B0(requestListener);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> C0(Uri uri) {
        return (TypedRequestBuilder<TranscodeType>) super.C0(uri);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> D0(Object obj) {
        return (TypedRequestBuilder<TranscodeType>) super.D0(obj);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> E0(String str) {
        return (TypedRequestBuilder<TranscodeType>) super.E0(str);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> U() {
        return (TypedRequestBuilder<TranscodeType>) super.U();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> V() {
        return (TypedRequestBuilder<TranscodeType>) super.V();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> W() {
        return (TypedRequestBuilder<TranscodeType>) super.W();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> a0(int width, int height) {
        return (TypedRequestBuilder<TranscodeType>) super.a0(width, height);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> b0(Priority priority) {
        return (TypedRequestBuilder<TranscodeType>) super.b0(priority);
    }

    /**
     * Y ties the option to its value type, so a value of the wrong type does not compile.
     */
    @Override
    public <Y> TypedRequestBuilder<TranscodeType> f0(f_2<Y> option, Y value) {
        return (TypedRequestBuilder<TranscodeType>) super.f0(option, value);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> g0(i2.e_2 key) {
        return (TypedRequestBuilder<TranscodeType>) super.g0(key);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> h0(float value) {
        return (TypedRequestBuilder<TranscodeType>) super.h0(value);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> i0(boolean flag) {
        return (TypedRequestBuilder<TranscodeType>) super.i0(flag);
    }

    /**
     * Unlike the rest, the transformation is typed to Bitmap whatever TranscodeType is.
     */
    @Override
    public TypedRequestBuilder<TranscodeType> k0(k_2<Bitmap> transformation) {
        return (TypedRequestBuilder<TranscodeType>) super.k0(transformation);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> n0(boolean flag) {
        return (TypedRequestBuilder<TranscodeType>) super.n0(flag);
    }
}
