/*
 * Holds normal and flipped arrays of Bounds plus an integer count, without logic.
 */
package game12;

public final class Layout {
    public Bounds[] normalCells;
    public Bounds[] flippedCells;
    public int count;
}
