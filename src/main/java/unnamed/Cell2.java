package unnamed;

/**
 * Plain data entry held in a {@link SlotTable}.
 */
public final class Cell2 {

   public short weight;

   public byte tier;

   public byte count;
    public Object dx;
    public Object dy;
    public int frameId;
    public Object image;
    public Object imageIndex;
    public Object offsetX;
    public Object offsetY;
}
