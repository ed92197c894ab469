/*
 * Source that pushes Disposable results to a subscribed ResultObserver.
 */
package observer;

public interface ObservableSource {

	void subscribe(ResultObserver resultObserver);

}
