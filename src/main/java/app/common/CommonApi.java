/*
 * Holds the shared singletons for the Common API. The client key and the builder are combined into
 * COMMON_API under the name "Common.API", which CommonApiTask hands to its base class.
 * STATUS_REQUESTER is the entry point for status calls.
 */
package app.common;

public final class CommonApi {
    /**
     * Key identifying the common service client.
     */
    public static final com.google.android.gms.common.api.a_2.g_2<CommonServiceClient> CLIENT_KEY =
            new com.google.android.gms.common.api.a_2.g_2<>();
    private static final com.google.android.gms.common.api.a_2.a_3<CommonServiceClient, Object> CLIENT_BUILDER =
            new ClientBuilder();
    public static final com.google.android.gms.common.api.a_2<Object> COMMON_API =
            new com.google.android.gms.common.api.a_2<>("Common.API", CLIENT_BUILDER, CLIENT_KEY);
    public static final StatusRequester STATUS_REQUESTER = new StatusRequesterImpl();
}
