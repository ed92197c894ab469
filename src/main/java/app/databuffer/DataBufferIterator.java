/*
 * Walks a DataBuffer by index from 0 and calls get for each element. hasNext rereads getCount on
 * every call, and remove is not supported.
 */
package app.databuffer;

import java.util.Iterator;
import java.util.NoSuchElementException;

import preconditions.Checks;

public class DataBufferIterator<T> implements Iterator<T> {
    protected final DataBuffer<T> buffer;
    protected int position;

    public DataBufferIterator(DataBuffer<T> buffer) {
        this.buffer = Checks.checkNotNull(buffer);
        // Starts at -1 so that the first next() pre-increments to index 0. With a count of 0,
        // hasNext tests -1 < -1 and returns false.
        position = -1;
    }

	@Override
    public boolean hasNext() {
        return position < buffer.getCount() - 1;
    }

	@Override
    public T next() {
        if (!hasNext()) {
            int position = this.position;
            String str = "Cannot advance the iterator beyond " + position;
            throw new NoSuchElementException(str);
        }
        return buffer.get(++position);
    }

    @Override
	public void remove() {
        throw new UnsupportedOperationException("Cannot remove elements from a DataBufferIterator");
    }
}
