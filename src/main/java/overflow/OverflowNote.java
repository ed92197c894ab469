package overflow;

/**
 * A note that can be listed in the overflow. The order is its number in the overflow listing
 * (1, 2, ...), -1 while it is not listed; the time tells when it entered the overflow, -1 when
 * unset, and decides its place when the listing is numbered again.
 */
public interface OverflowNote {
    int getOrder();

    void setOrder(int order);

    long getTime();

    void setTime(long time);

    /**
     * @return {@code true} while the note holds an order in the overflow listing
     */
    boolean isOverflowed();
}
