/*
 * Builds image sources from the contact card settings. A file path becomes a FileImage, and the
 * logo comes either from a bundled drawable or from the stored logo file, with a
 * DefaultImageFilter attached.
 */
package app.layout;

import android.content.Context;

import com.meltalor.reportandrun.R;

import app.image.load.FileImage;
import app.image.load.ResourceImage;

import components.ChunkFactory;
import app.image.DecodedImage;
import images.ImageSource;
import settings.ContactCard;

import java.io.File;

public class DocumentSourceFactory implements ChunkFactory {
    private ContactCard settings;
    private Context context;

    public DocumentSourceFactory(ContactCard settings, Context context) {
        this.settings = settings;
        this.context = context;
    }

    @Override
    public DecodedImage createFileDocument(String path) {
        return new FileImage(new File(path));
    }

    @Override
    public final DecodedImage createDocument() {
        // Stays null when a custom logo is set but its file is missing, so callers must handle a
        // null result.
        DecodedImage document = null;
        if (!settings.hasCustomLogo) {
            // Read through an overridable method so a subclass can supply a different bundled
            // drawable.
            int resId = getIconResId();
            document = new ResourceImage(context.getResources(), resId);
        } else if (settings.hasCustomLogo && settings.logoFileExists) {
            document = new FileImage(new File(settings.logoPath));
        }

        if (document != null) {
            document.setFilter(new DefaultImageFilter());
        }
        return document;
    }

    @Override
    public ImageSource createCallback() {
        // A new filter is made on each call, so no filter instance is shared between sources.
        return new DefaultImageFilter();
    }

    protected int getIconResId() {
        return R.drawable.monotone_icon;
    }
}
