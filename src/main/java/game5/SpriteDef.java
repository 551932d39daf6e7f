package game5;

public class SpriteDef {
    // ---- members its callers use (generated; see report)
    public int[] layers;
    public int[] sprites;
    public int[] images;
    public int[] tileData;
    public int width;
}
