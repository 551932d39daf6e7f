package game13;

public class CacheEntry3 {
// GEN-BEGIN
    public Object image;
    public int lastUsed;
// GEN-END
}
