/*
 * Accepts an RxJava Action and may throw any checked Exception.
 */
package observer;

import io.reactivex.functions.Action;

public interface ThrowingEmitter {
	void emit(Action emitter) throws Exception;
}
