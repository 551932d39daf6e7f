package game13;

public class CacheEntry3 {
// GEN-BEGIN
    public javax.microedition.lcdui.Image image;
    public int lastUsed;
// GEN-END
}
