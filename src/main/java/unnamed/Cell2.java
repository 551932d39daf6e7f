package unnamed;

/**
 * Plain data entry held in a {@link SlotTable}.
 */
public final class Cell2 {

   public short weight;

   public byte tier;

   public byte count;
    public int frameId;
    public Object offsetX;
    public Object offsetY;
}
