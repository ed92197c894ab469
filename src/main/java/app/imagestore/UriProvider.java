/*
 * Maps an Item to the Uri of its image; ImageStore extends it.
 */
package app.imagestore;

import android.net.Uri;

import data.model.Item;

public interface UriProvider {

    Uri getImageUri(Item item);
}
