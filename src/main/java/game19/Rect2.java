package game19;

public final class Rect2 {
    public short width;
    public short height;
    public short x, y;

    public Rect2(short x, short y, short width, short height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
    public int x2;
    public int y2;
}
