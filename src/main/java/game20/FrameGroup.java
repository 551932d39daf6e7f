/*
 * Mutable holder grouping Cell and Cell2 arrays with a count.
 */
package game20;

public final class FrameGroup {
   public Cell[] cells;
   public int count;

    public Cell2[] entries;
}
