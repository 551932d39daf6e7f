package game21;

public class Rect {
    public int height;
    public int left;
    public int top;
    public int width;
    public int x1;
    public int x2;
    public int y1;
    public int y2;
}
