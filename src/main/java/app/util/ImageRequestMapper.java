/*
 * Rewrites URLs that point at the cloud image path into a GlideUrl carrying a bearer token. Any
 * other URL comes back unchanged as a String, so the return type is Object.
 */
package app.util;

import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.CloudAddress;

public final class ImageRequestMapper {

    // Cloud image URLs get a ".jpg" suffix before the query and a bearer token header
    public static Object mapImageUrl(String url) {
        if (!url.startsWith(CloudAddress.imageUrl() + "/images")) {
            return url;
        }

        // Splits at the last '?', so ".../images/42?size=s" becomes ".../images/42.jpg?size=s".
        // The token is read again on every call.
        int splitIndex = url.contains("?") ? url.lastIndexOf('?') : url.length();
        String imageUrl = url.substring(0, splitIndex);
        String rest = url.substring(splitIndex);

        return new com.bumptech.glide.load.model.GlideUrl(imageUrl + ".jpg" + rest, new com.bumptech.glide.load.model.LazyHeaders.Builder()
                .addHeader("Authorization", String.format("Bearer %s", RepCloudAccount.getAuthToken()))
                .build());
    }

}
