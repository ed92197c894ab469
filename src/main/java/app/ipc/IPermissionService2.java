/*
 * Binder interface for permission calls: getVersion returns an int, two lookups return tokens for
 * an actor and a string, and two more return int results for a token, a string and a flag.
 */
package app.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import app.ipc.model.Token;

public interface IPermissionService2 extends IInterface
{
    public int getVersion() throws RemoteException;

    public Token findPermission(Token actor, String permission, int timestamp) throws RemoteException;

    public Token requestPermission(Token actor, String role, int enabled) throws RemoteException;

    public int checkPermission(Token token, String other, boolean b) throws RemoteException;

    public int setPermission(Token token, String other, boolean b) throws RemoteException;
}
