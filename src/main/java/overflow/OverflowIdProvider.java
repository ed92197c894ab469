package overflow;

/**
 * Hands out the overflow numbers of notes.
 */
public interface OverflowIdProvider {
    /**
     * Gives the note, which holds no number yet, a number in the overflow listing.
     */
    void allocate(OverflowNote note);

    /**
     * Registers a note with a stored number; -1 marks a note that is not in the overflow.
     */
    void register(OverflowNote note, int order);

    /**
     * Takes the note out of the overflow listing.
     */
    void release(OverflowNote note);
}
