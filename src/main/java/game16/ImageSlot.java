package game16;

import javax.microedition.lcdui.Image;

/** An image and a timestamp. */
public final class ImageSlot {
    public long lastUsed;
    public Image image;
}
