package unnamed;

public class MapObject {
    public ItemDef frame;
    public int id;
    public short x;
    public byte y;
}
