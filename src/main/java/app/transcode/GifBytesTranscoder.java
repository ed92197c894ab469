package app.transcode;

import java.nio.ByteBuffer;

import app.bytes.BytesResource;
import app.gif.GifDrawable;
import app.options.Options;
import app.resource.Resource;
import app.util.ByteBufferUtil;

/**
 * A {@link app.transcode.ResourceTranscoder} that converts a {@link GifDrawable} into
 * bytes by copying the contents of the {@link GifDrawable}'s buffer.
 */
public class GifBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {

    @Override
    public Resource<byte[]> transcode(Resource<GifDrawable> resource, Options options) {
        GifDrawable gifData = resource.get();
        ByteBuffer byteBuffer = gifData.getBuffer();
        // The bytes come from the drawable's buffer, and unlike BitmapBytesTranscoder the source
        // resource is not recycled here.
        return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
    }
}
