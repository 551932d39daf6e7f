/*
 * Pairs an image with a last-access time that starts at zero and a creation timestamp taken from
 * the system clock at construction.
 */
package game8;

import javax.microedition.lcdui.Image;

public final class ImageEntry {
    public Image image;
    public long createdTime;
    public long lastAccess;

    {
        this.image = null;
        this.lastAccess = 0L;
        this.createdTime = System.currentTimeMillis();
    }
}
