/*
 * Pairs an image with a last-use value and its creation time in milliseconds.
 */
package game13;

import javax.microedition.lcdui.Image;

public final class ImageCacheEntry {
    public Image image = null;
    public long lastUsed = 0L;
    public long created = System.currentTimeMillis();
}
