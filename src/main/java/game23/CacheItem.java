package game23;

public class CacheItem {
// GEN-BEGIN
    public Object image;
    public int lastAccess;
// GEN-END
}
