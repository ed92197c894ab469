package notes;

/**
 * Gives the label shown for an overflow note, for example "Note-3" for the number "3".
 */
public interface NoteLabelProvider {
    String noteLabel(String number);
}
