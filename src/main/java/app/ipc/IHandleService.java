/*
 * Binder interface of two calls, each taking a token, a name, an int and an extra token and
 * returning a token.
 */
package app.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import app.ipc.model.Token;

public interface IHandleService extends IInterface
{
    public Token openHandle(Token token, String name, int value, Token extra) throws RemoteException;

    public Token duplicateHandle(Token token, String name, int value, Token extra) throws RemoteException;
}
