package app.transcode;

import app.options.Options;
import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for converting a resource of one type to a resource of another type.
 *
 * @param <Z> The type being transcoded from.
 * @param <R> The type being transcoded to.
 */
public interface ResourceTranscoder<Z, R> {
    /**
     * Transcode the given resource to the new resource type.
     *
     * @param sourceResource The resource to transcode.
     */
    Resource<R> transcode(Resource<Z> sourceResource, Options options);
}
