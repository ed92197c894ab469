/*
 * Holds the URIs that clients use to reach SessionContentProvider: one base authority plus a path
 * per table or query, with helpers that append a numeric id in the form the provider's sessions/#
 * and items/# patterns match.
 */
package com.meltalor.reportandrun.localapp.data;

import android.net.Uri;
import android.provider.BaseColumns;

public class SessionListContract {
    public static final Uri baseUri = Uri.parse("content://com.bowerbird.SessionListProvider");

    public static final class Sessions implements BaseColumns {
        public static final Uri sessionsUri = Uri.withAppendedPath(baseUri, "sessions");
        public static final Uri CONTENT_URI = sessionsUri;

        /**
         * E.g. sessionUri(5) gives the base plus sessions/5, which the provider routes to its
         * single-session code.
         */
        public static Uri sessionUri(long sessionId) {
            return Uri.withAppendedPath(sessionsUri, String.valueOf(sessionId));
        }
    }

    public static final class Items implements BaseColumns {
        public static final Uri itemsUri = Uri.withAppendedPath(baseUri, "items");
        public static final Uri CONTENT_URI = itemsUri;

        public static Uri itemUri(long itemId) {
            return Uri.withAppendedPath(itemsUri, String.valueOf(itemId));
        }
    }

    /**
     * Groups and locations have no id helper, because the provider accepts only their collection
     * paths, and only in query.
     */
    public static final class Groups implements BaseColumns {
        public static final Uri groupsUri = Uri.withAppendedPath(baseUri, "groups");
    }

    public static final class Locations implements BaseColumns {
        public static final Uri locationsUri = Uri.withAppendedPath(baseUri, "locations");
    }
}
