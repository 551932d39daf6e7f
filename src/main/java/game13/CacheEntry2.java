package game13;

public class CacheEntry2 {
// GEN-BEGIN
    public javax.microedition.lcdui.Image image;
    public long lastUsed;
// GEN-END
}
