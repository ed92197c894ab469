/*
 * Builds the two sign-in API descriptors once, when the class loads. The public api, named
 * SignIn.API, is tied to SignInClientBuilder and its own key. The internal one, named
 * SignIn.INTERNAL_API, uses a builder that throws when asked for a client.
 */
package signin.api;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.a_2.a_3;
import com.google.android.gms.common.api.a_2.g_2;

import signin.client.SignInApiClient;

/**
 * Keys, client builders and scopes of the sign-in APIs.
 */
public final class SignIn {
    private static final g_2<SignInApiClient> clientKey = new g_2<>();
    private static final g_2<SignInApiClient> internalClientKey = new g_2<>();
    public static final a_3<SignInApiClient, SignInOptions> clientBuilder = new SignInClientBuilder();
    private static final a_3<SignInApiClient, Object> internalClientBuilder = new UnsupportedClientBuilder();
    private static final Scope profileScope = new Scope("profile");
    private static final Scope emailScope = new Scope("email");
    public static final a_2<SignInOptions> api;
    private static final a_2<Object> internalApi;

    static {
        // clientBuilder and clientKey are set by their field initializers before this block runs,
        // because static initializers run in textual order; moving the block above those fields
        // would pass nulls.
        api = new a_2<SignInOptions>("SignIn.API", SignIn.clientBuilder, SignIn.clientKey);
        internalApi = new a_2<Object>(
                "SignIn.INTERNAL_API", internalClientBuilder, internalClientKey);
    }
}
