package unnamed;

public class Spawn {
    public ItemDef frame;
    public int spawnX;
    public int spawnY;
}
