package glide.typed;

import a3.f_2;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.m_2;

import app.options.e_2;
import app.options.k_2;

/**
 * Every override only narrows the return type so calls chain without casts. Each cast assumes the
 * superclass call returns an instance of this class; any other f_2 would throw ClassCastException.
 */
public final class BitmapRequestOptions extends f_2 {

    @Override
    public BitmapRequestOptions V() {
        return (BitmapRequestOptions) super.V();
    }

    @Override
    public BitmapRequestOptions W() {
        return (BitmapRequestOptions) super.W();
    }

    @Override
    public BitmapRequestOptions Z(k_2<Bitmap> transformation) {
        return (BitmapRequestOptions) super.Z(transformation);
    }

    @Override
    public BitmapRequestOptions a0(int width, int height) {
        return (BitmapRequestOptions) super.a0(width, height);
    }

    @Override
    public BitmapRequestOptions b0(Priority priority) {
        return (BitmapRequestOptions) super.b0(priority);
    }

    @Override
    public <Y> BitmapRequestOptions f0(i2.f_2<Y> option, Y value) {
        return (BitmapRequestOptions) super.f0(option, value);
    }

    @Override
    public BitmapRequestOptions g0(e_2 key) {
        return (BitmapRequestOptions) super.g0(key);
    }

    @Override
    public BitmapRequestOptions h0(float value) {
        return (BitmapRequestOptions) super.h0(value);
    }

    @Override
    public BitmapRequestOptions i0(boolean flag) {
        return (BitmapRequestOptions) super.i0(flag);
    }

    @Override
    public BitmapRequestOptions k0(k_2<Bitmap> transformation) {
        return (BitmapRequestOptions) super.k0(transformation);
    }

    @Override
    public BitmapRequestOptions n0(boolean flag) {
        return (BitmapRequestOptions) super.n0(flag);
    }

    /**
     * GlideRequestManager.z relies on this to turn any f_2 into a BitmapRequestOptions.
     */
    @Override
    public BitmapRequestOptions b(a3.a_2<?> other) {
        return (BitmapRequestOptions) super.b(other);
    }

    @Override
    public BitmapRequestOptions d() {
        return (BitmapRequestOptions) super.d();
    }

    /**
     * The copy is cast back so a cloned options object stays usable in typed chains.
     */
    @Override
    public BitmapRequestOptions clone() {

        return (BitmapRequestOptions) super.clone();
    }

    @Override
    public BitmapRequestOptions j(Class<?> cls) {
        return (BitmapRequestOptions) super.j(cls);
    }

    @Override
    public BitmapRequestOptions k(l2.a_2 strategy) {
        return (BitmapRequestOptions) super.k(strategy);
    }

    @Override
    public BitmapRequestOptions l(m_2 strategy) {
        return (BitmapRequestOptions) super.l(strategy);
    }

    @Override
    public BitmapRequestOptions m(int i) {
        return (BitmapRequestOptions) super.m(i);
    }

    @Override
    public BitmapRequestOptions T() {
        return (BitmapRequestOptions) super.T();
    }

    @Override
    public BitmapRequestOptions U() {
        return (BitmapRequestOptions) super.U();
    }
}
