package ui.click;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * List with a fixed object array behind it.
 *
 * Membership is checked by identity.
 */
final class FixedArrayList<T> extends AbstractList<T> implements RandomAccess {
    private final T[] items;

    /**
     * The array is not copied, so writes to it show through the list; set and add stay
     * unsupported.
     */
    FixedArrayList(T[] items) {
        this.items = items;
    }

    /**
     * This uses == rather than equals, so an equal but distinct object is not found; null matches
     * a null slot.
     */
    @Override
    public boolean contains(Object o) {
        for (T t : items) {
            if (t == o) {
                return true;
            }
        }
        return false;
    }

    @Override
    public T get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
