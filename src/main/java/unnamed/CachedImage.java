package unnamed;

import javax.microedition.lcdui.Image;

/**
 * An image paired with a timestamp.
 */
public final class CachedImage {
    public Image image;

    public long lastUsed;
}
