/*
 * Immutable sign-in settings read through getters, with one shared DEFAULT instance created when
 * the class loads. The private constructor sets each boolean to false and each reference to null
 * whatever it is passed, so every instance, DEFAULT included, holds those values.
 */
package signin.api;

import com.google.android.gms.common.api.Api;

public final class SignInOptions implements Api.ApiOptions.Optional, Api.ApiOptions {
    /**
     * SignInClientBuilder uses this when a client is built with null options.
     */
    public static final SignInOptions DEFAULT;
    private final boolean idTokenRequested;
    private final boolean serverAuthRequested;
    private final String hostedDomain;
    private final boolean forceCodeForRefreshToken;
    private final boolean showPasswordPrompt;
    private final String accountName;
    /**
     * Boxed Long so that a missing bound can be null; the constructor leaves both bounds null.
     */
    private final Long minTimestamp;
    private final Long maxTimestamp;


    private SignInOptions(
            boolean idTokenRequested,
            boolean serverAuthRequested,
            String hostedDomain,
            boolean forceCodeForRefreshToken,
            String accountName,
            boolean showPasswordPrompt,
            Long minTimestamp,
            Long maxTimestamp) {
        // The parameters are not read; these constant assignments decide what every getter
        // returns.
        this.idTokenRequested = false;

        this.serverAuthRequested = false;
        this.hostedDomain = null;
        this.forceCodeForRefreshToken = false;
        this.showPasswordPrompt = false;
        this.accountName = null;
        this.minTimestamp = null;
        this.maxTimestamp = null;
    }

    public final Long getMinTimestamp() {
        return minTimestamp;
    }

    public final String getAccountName() {
        return accountName;
    }

    public final Long getMaxTimestamp() {
        return maxTimestamp;
    }

    public final String getHostedDomain() {
        return hostedDomain;
    }

    public final boolean getForceCodeForRefreshToken() {
        return forceCodeForRefreshToken;
    }

    public final boolean getServerAuthRequested() {
        return serverAuthRequested;
    }

    public final boolean getIdTokenRequested() {
        return idTokenRequested;
    }

    public final boolean getShowPasswordPrompt() {
        return showPasswordPrompt;
    }

    static {
        new Builder();
        // Assigned in the static block, so DEFAULT is set before any code can reach it through the
        // class.
        DEFAULT = new SignInOptions(false, false, null, false, null, false, null, null);
    }

    /**
     * Builder for {@link SignInOptions}.
     */
    public static final class Builder {
    }
}
