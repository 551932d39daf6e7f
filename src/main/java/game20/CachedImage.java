/*
 * Holds an image with creation and last-access times; the constructor stamps creation time and
 * leaves the image empty.
 */
package game20;

import javax.microedition.lcdui.Image;

public final class CachedImage {

    public long lastAccess;
    public long createdAt;
    public Image image;

    public CachedImage() {

        this.image = null;
        this.lastAccess = 0L;
        this.createdAt = System.currentTimeMillis();
    }
}
