/*
 * Contract for a sign-in client, with methods to set callbacks, connect, resolve an account with a
 * flag for getting the account identity silently, and disconnect.
 */
package signin.api;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.internal.f_2;

import signin.client.SignInCallbacks;

public interface SignInClient extends a_2.f_2 {

    void setCallbacks(SignInCallbacks callbacks);

    void connect();

    void resolveAccount(f_2 accountAccessor, boolean bGetAccountIdentitySilently);

    void disconnect();
}
