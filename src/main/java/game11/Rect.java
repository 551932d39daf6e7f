package game11;

public final class Rect {
    public Rect(short x, short y, short width, short height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public short x;

    public short y;

    public short width;

    public short height;
}
