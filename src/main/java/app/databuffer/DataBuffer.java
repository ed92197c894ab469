/*
 * Iterable, Releasable collection whose items are read by index through get and counted by
 * getCount.
 */
package app.databuffer;

import java.util.Iterator;

import resource.Releasable;

public abstract interface DataBuffer<T> extends Releasable, Iterable<T> {
    public abstract T get(int index);
    public abstract Iterator<T> iterator();
    public abstract int getCount();
}
