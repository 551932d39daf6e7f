package game5;

public class GroundItem {
    public Item2 item;
    public int x;
    public int y;
}
