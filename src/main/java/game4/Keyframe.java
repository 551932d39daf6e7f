/*
 * Plain record pairing a delay value with an array of cells.
 */
package game4;

public final class Keyframe {
    public int delay;
    public Cell[] cells;
}
