package game23;

public class CacheItem {
    public Object image;
    public int lastAccess;
}
