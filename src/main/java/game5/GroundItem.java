package game5;

public class GroundItem {
    // ---- members its callers use
    public Item2 item;
    public int x;
    public int y;
}
