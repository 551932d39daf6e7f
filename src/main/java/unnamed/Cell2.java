package unnamed;

/**
 * Plain data entry held in a {@link SlotTable}.
 */
public final class Cell2 {

   public short weight;

   public byte tier;

   public byte count;
    public int dx;
    public int dy;
    public int frameId;
    public int image;
    public int imageIndex;
    public int offsetX;
    public int offsetY;
}
