/*
 * Runs each submitted task later on the given Looper's thread by posting it to a handler.
 */
package app.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import handlers.LooperHandler;

public class HandlerExecutor implements Executor {
	private final Handler handler;

	public HandlerExecutor(Looper looper) {
		handler = new LooperHandler(looper);
	}

	@Override
	public void execute(Runnable runnable) {
		// Returns at once after posting; the task runs when the looper reaches it.
		handler.post(runnable);
	}

}
