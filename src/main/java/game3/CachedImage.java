/*
 * Holds an image with its creation time, set by the constructor, and a last-access time, both in
 * milliseconds.
 */
package game3;

import javax.microedition.lcdui.Image;

public final class CachedImage {
    public Image image;

    public long lastAccess = 0L;

    public long created;

    public CachedImage() {
        this.image = null;
        this.created = System.currentTimeMillis();
    }

}
