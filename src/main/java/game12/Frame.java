package game12;

public class Frame {
    public int[] offsetsY;
    public int[] tileFlags;
    public int[] tileIds;
    public int[] offsetsX;
    public int[] scripts;
}
