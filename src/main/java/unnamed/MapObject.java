package unnamed;

public class MapObject {
    public byte frame;
    public int id;
    public short x;
    public byte y;
}
