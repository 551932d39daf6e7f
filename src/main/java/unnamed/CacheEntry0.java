package unnamed;

public class CacheEntry0 {
    public int baseHeight;
    public int baseWidth;
    public long duration;
    public int frameStep;
    public ItemDef skill;
    public long startTime;
}
