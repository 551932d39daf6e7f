/*
 * Holds a cached image with its last-access time and a load time stamped at construction.
 */
package app.strings;

import javax.microedition.lcdui.Image;

public final class CacheEntry {

    public Image image;
    public long loadTime;
    public long lastAccess;

    public CacheEntry() {
        this.image = null;
        this.lastAccess = 0L;
        this.loadTime = System.currentTimeMillis();
    }
}
