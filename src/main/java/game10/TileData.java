/*
 * Plain holder of tile fields, stored in SlotArray.slots; it has no behaviour.
 */
package game10;

// Entry held by SlotArray
public final class TileData {
   public short originX;
   public byte count;
   public byte variant;
    public int frame;
    public int frameId;
    public int offsetX;
    public int offsetY;
}
