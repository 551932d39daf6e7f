package game13;

public class CacheEntry3 {
    public javax.microedition.lcdui.Image image;
    public int lastUsed;
}
