package game5;

import javax.microedition.lcdui.Image;

/**
 * Image holder with a timestamp.
 */
public final class CachedImage {
    /** Cached image */
    public Image image;
    public long lastUsed;
}
