package unnamed;

public class Spawn {
    public ItemDef frame;
    public Object spawnX;
    public Object spawnY;
}
