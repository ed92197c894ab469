/*
 * Turns an image filename reference into a file Uri and a display name.
 */
package jrep;

import android.net.Uri;

public interface ImageResolver {

    Uri resolveUri(String filename);

    String resolveName(String filename);
}
