package game17;

public class CacheEntry {
    public Object children;
    public static Object cityTable;
    public int iconIndex;
    public int level;
    public int posX;
    public int posY;
    public static Object registry;
    public static Object townTable;
    public static Object villageTable;
}
