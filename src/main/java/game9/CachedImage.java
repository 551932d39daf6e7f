/*
 * Holds an image with its last-access time and a creation time taken from the system clock when
 * the object is built.
 */
package game9;

import javax.microedition.lcdui.Image;

public final class CachedImage {

    public Image image = null;

    public long lastAccess = 0L;

    public long createdAt = System.currentTimeMillis();

}
