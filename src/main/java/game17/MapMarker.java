package game17;

public class MapMarker {
    public Object owner;
    public int x;
    public int y;
}
