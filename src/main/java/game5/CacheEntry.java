package game5;

import javax.microedition.lcdui.Image;

/**
 * Cache entry holding an image and two timestamps.
 */
public final class CacheEntry {
    /** Cached image */
    public Image image = null;
    
    public long lastUsed = 0;
    
    /** Creation timestamp */
    public long createdAt = System.currentTimeMillis();
}
