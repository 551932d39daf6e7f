package game13;

public class CacheEntry2 {
    public javax.microedition.lcdui.Image image;
    public long lastUsed;
}
