package app.file;

import app.load.SubscriptionFeature;

import java.io.File;

/**
 * Adds no behaviour of its own and only fixes the subscribed value type to File.
 */
public class FileFetcher extends SubscriptionFeature<File> {

    public FileFetcher(File file) {
        super(file);
    }
}
