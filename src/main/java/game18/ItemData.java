/*
 * Mutable holder for an item's label, frame index, frame array and frame.
 */
package game18;

public final class ItemData {
   public String label;
   public int frameIndex;
   public Level2[] frames;
    public int frame;
}
