package app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

/**
 * Module that can adjust the Glide builder and register components with Glide.
 */
@Deprecated
public interface GlideConfigModule {

    /**
     * Modifies builder arguments used to construct {@link Glide}.
     */
    void applyOptions(Context context, GlideBuilder builder);

    /**
     * Registers components with the given registry.
     */
    void registerComponents(Context context, Glide glide, Registry registry);
}
