package game23;

public class Bounds {
    public int bottom;
    public int height;
    public int index;
    public int left;
    public int margin;
    public int offsetX;
    public int offsetY;
    public int padding;
    public int right;
    public int spacing;
    public int stride;
    public int top;
    public int width;
}
