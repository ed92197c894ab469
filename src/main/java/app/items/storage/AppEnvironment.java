package app.items.storage;

import android.content.Context;

import java.io.File;

import app.imagestore.StoreProvider;

/**
 * The v2 store: report rows through the session content provider, image files in app-specific
 * storage ("<external files dir>/reports/<sessionId>/..." and "/location_images/...").
 */
public class AppEnvironment implements StoreProvider {

    private final Context context;
    private final ContentItemDao items;
    private final ContentSessionDao sessions;
    private final ContentLocationIndex locations;
    private final ContentImageIndex groups;
    public final ImageFileStore imageStore;

    public AppEnvironment(Context context) {
        // Set first: each store reads it through getContext() in its constructor.
        this.context = context;
        items = new ContentItemDao(this);
        sessions = new ContentSessionDao(this);
        locations = new ContentLocationIndex(this);
        groups = new ContentImageIndex(this);
        imageStore = new ImageFileStore(this);
    }

    public Context getContext() {
        return context;
    }

    /**
     * The app-specific external files directory, which needs no storage permission.
     */
    public File getStorageRoot() {
        return context.getExternalFilesDir(null);
    }

    public ContentItemDao getItemStore() {
        return items;
    }

    @Override
    public ContentItemDao getMediaStore() {
        return items;
    }

    @Override
    public ContentImageIndex getIndexSource() {
        return groups;
    }

    @Override
    public ContentSessionDao getFolderStore() {
        return sessions;
    }

    @Override
    public ContentLocationIndex getSearchIndex() {
        return locations;
    }

    @Override
    public ImageFileStore getImageStore() {
        return imageStore;
    }
}
