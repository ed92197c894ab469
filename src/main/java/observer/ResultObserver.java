package observer;

import resource.CloseableResource;

/**
 * Callback receiving CloseableResource results, then an error or completion.
 */
public interface ResultObserver {

	void onResult(CloseableResource value);

	void onError(Throwable exception);

	void onComplete();
}
