package game9;
public class Frame3 {
    public int tile;
    public int offsetX;
    public int offsetY;
}
