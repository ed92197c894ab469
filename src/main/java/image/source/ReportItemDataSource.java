/*
 * Turns one report item into an ImageSource. Paragraph items get a white 4x4 JPEG built in memory,
 * image items are read through the content resolver from the URI the store gives for the item, and
 * any other item type makes openStream and getSize throw IllegalStateException. getCount returns
 * the store's cache state for the item and does not count anything in the image.
 */
package image.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;

import app.image.ImageRotator;
import app.image.ImageSize;
import app.imagestore.ImageStore;
import data.model.Item;
import jrep.ImageSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ReportItemDataSource implements ImageSource {

    private final Context context;
    private final ImageStore store;
    private final Item reportItem;

    public ReportItemDataSource(Context context, ImageStore store, Item reportItem) {
        this.context = context;
        this.store = store;
        this.reportItem = reportItem;
    }

    /**
     * Fills a size-by-size ARGB bitmap with white, compresses it to JPEG at quality 75 and returns
     * the bytes as a memory stream, so no file is written; with size 4 the result is a 4x4 white
     * image.
     */
    public static InputStream createBlankImage(int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.WHITE);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
        return new ByteArrayInputStream(stream.toByteArray());
    }

    @Override
    public InputStream openStream() throws FileNotFoundException {
        /*
         * Paragraph items are given a small blank image
         */
        if (reportItem.itemType == ReportItem.ItemType.Paragraph) {
            return createBlankImage(4);
        }

        if (ReportItem.ItemType.isImage(reportItem.itemType)) {
            // ContentResolver.openInputStream throws FileNotFoundException when the URI cannot be
            // opened, and this method passes it on to the caller.
            return context.getContentResolver().openInputStream(store.getImageUri(reportItem));
        }

        throw new IllegalStateException();
    }

    @Override
    public int getCount() {
        return store.getCacheState(reportItem);
    }

    @Override
    public ImageSize getSize() throws FileNotFoundException {
        /*
         * Paragraph items are given the size of a small blank image
         */
        if (reportItem.itemType == ReportItem.ItemType.Paragraph) {
            // Gives the size of the 4-pixel blank image from openStream without encoding it, so
            // the two numbers must change together.
            return new ImageSize(4, 4);
        }

        if (ReportItem.ItemType.isImage(reportItem.itemType)) {
            // Every call opens a new stream through the content resolver only to read the size.
            return ImageRotator.readImageSizeFromStream(openStream());
        }

        throw new IllegalStateException();
    }
}
