package unnamed;

public class MapObject {
    public Object frame;
    public int id;
    public int x;
    public int y;
}
