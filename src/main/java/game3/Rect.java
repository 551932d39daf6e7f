package game3;

public class Rect {
    public int bottom;
    public int left;
    public int right;
    public int top;
}
