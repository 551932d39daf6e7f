package game23;

/**
 * Represents a sequence of offsets and their length.
 */
public final class Sequence {
    /**
     * The length of the sequence.
     */
    public int length;

    /**
     * Array of offset elements in the sequence.
     */
    public Offset[] steps;
    public Cell[] frames;
    public int moveType;
    public int x;
    public int y;
}
