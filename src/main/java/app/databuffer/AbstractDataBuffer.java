package app.databuffer;

import com.google.android.gms.common.data.DataHolder;

import java.util.Iterator;

/**
 * A basic implementation of a DataBuffer
 * that wraps a DataHolder.
 */
public abstract class AbstractDataBuffer<T> implements DataBuffer<T> {

    protected final DataHolder dataHolder;

    /**
     * Create a data buffer
     * @param dataHolder A DataHolder, may be null
     */
    protected AbstractDataBuffer(DataHolder dataHolder) {
        super();

        this.dataHolder = dataHolder;
    }

    /**
     * Close this buffer by closing the wrapped DataHolder.
     */
    @Override
    public void close() {
        // A null holder is allowed, so closing a buffer built without one does nothing.
        if (dataHolder != null) {
            dataHolder.close();
        }
    }

    /**
     * Gets the number of items in this data buffer.
     *
     * @return the number of items in this buffer, 0 without a DataHolder
     */
    public int getCount() {
        // Without a holder the count is 0, so the iterator returns no elements.
        return (dataHolder == null) ? 0 : dataHolder.getCount();
    }

    /**
     * Returns an iterator which can iterate over this object's elements.
     */
    @Override
    public Iterator<T> iterator() {
        // Each call returns a new iterator starting before the first element. The iterator reads
        // from this buffer and copies nothing.
        return new DataBufferIterator<T>(this);
    }

}
