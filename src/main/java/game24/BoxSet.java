/*
 * Groups a box count with primary and secondary arrays of Bounds.
 */
package game24;

public final class BoxSet {
    public int boxCount;
    public Bounds[] primaryBoxes;
    public Bounds[] secondaryBoxes;
}
