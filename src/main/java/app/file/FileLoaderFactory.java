/*
 * Glide decoder that accepts every File and wraps it unchanged in a FileFetcher. It does not use
 * the requested width, height or options, so files pass through the decode step as they are.
 */
package app.file;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public class FileLoaderFactory implements ResourceDecoder<File, File> {

    @Override
    public Resource<File> decode(File file, int width, int height, Options options) {
        return new FileFetcher(file);
    }

    @Override
    public boolean handles(File file, Options options) {
        return true;
    }
}
