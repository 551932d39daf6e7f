package game13;

public class MapRegion {
    public int bottom;
    public int left;
    public int right;
    public int top;
}
