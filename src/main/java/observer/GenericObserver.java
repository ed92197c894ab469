/*
 * Callback receiving typed values, then an error or completion.
 */
package observer;

public interface GenericObserver<T> {
	void onValue(T value);

	void onError(Throwable exception);

	void onComplete();
}
