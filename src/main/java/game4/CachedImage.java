/*
 * Holds an image with its access, creation, last-use and request times; the creation time is
 * stamped when the object is constructed.
 */
package game4;

import javax.microedition.lcdui.Image;

public final class CachedImage {

    public Image image;
    public long accessTime;
    public long createdAt;

    {
        image = null;
        accessTime = 0L;
        createdAt = System.currentTimeMillis();
    }
    public long lastUsed;
    public long requestedAt;
}
