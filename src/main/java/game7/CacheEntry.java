/*
 * Holds an image with its last-access time and a creation timestamp taken at construction.
 */
package game7;

import javax.microedition.lcdui.Image;

public final class CacheEntry
{
    public Image image;
    public long lastAccess;
    public long createdAt;
    
    public CacheEntry() {
        this.image = null;
        this.lastAccess = 0L;
        this.createdAt = System.currentTimeMillis();
    }
}
