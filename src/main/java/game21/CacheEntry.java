/*
 * Holds a cached Image with its last-use time and a creation time taken from the system clock at
 * construction.
 */
package game21;

import javax.microedition.lcdui.Image;

public final class CacheEntry {
        public Image image;
        public long lastUsed;
        public long created;

        public CacheEntry() {
                this.image = null;
                this.lastUsed = 0L;
                this.created = System.currentTimeMillis();
        }
}
