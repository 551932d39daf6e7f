package game20;

public final class Metrics
{
    public int top;
    public int left;
    public int bottom;
    public int right;
    public int originX;
    public int originY;
    public int padX;
    public int padY;
    public int stepX;
    public int stepY;
    public int sourceX;
    public int sourceY;
    public int sourceHeight;
}
