/*
 * Holds an image with its creation time, stamped at construction, and its last access time.
 */
package game12;

import javax.microedition.lcdui.Image;

public final class CacheEntry {
    public Image image = null;

    public long created = System.currentTimeMillis();

    public long lastAccess = (long)0;
}
