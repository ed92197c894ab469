/*
 * Returns a resource unchanged, for callers that need a transcoder but no conversion.
 */
package app.transcode;

import app.options.Options;
import com.bumptech.glide.load.engine.Resource;

/**
 * A resource transcoder that returns the given resource unchanged.
 */
public class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {
    private static final UnitTranscoder<?> instance = new UnitTranscoder<>();

    @SuppressWarnings("unchecked")
    public static <Z> ResourceTranscoder<Z, Z> get() {
        // One shared instance serves every type, because transcode never touches Z.
        return (ResourceTranscoder<Z, Z>) instance;
    }

    @Override
    public Resource<Z> transcode(Resource<Z> resource, Options options) {
        return resource;
    }
}
