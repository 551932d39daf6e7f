package game19;

public final class Vec
{
    public int x;
    public int y;
    public int depth;
    public int speed;
    public int height;
    public int width;
}
