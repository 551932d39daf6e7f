package game13;

public class CacheEntry2 {
// GEN-BEGIN
    public int image;
    public long lastUsed;
// GEN-END
}
