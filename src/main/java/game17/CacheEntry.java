package game17;

public class CacheEntry {
    public ObjectMap children;
    public static ObjectMap cityTable;
    public int iconIndex;
    public int level;
    public int posX;
    public int posY;
    public static ObjectMap registry;
    public static ObjectMap townTable;
    public static ObjectMap villageTable;
}
