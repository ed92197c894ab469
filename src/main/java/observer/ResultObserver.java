package observer;

import io.reactivex.disposables.Disposable;

/**
 * Callback receiving Disposable results, then an error or completion.
 */
public interface ResultObserver {

	void onResult(Disposable value);

	void onError(Throwable exception);

	void onComplete();
}
