/*
 * Pairs an image with a last-use value; both fields are public and mutable.
 */
package game13;

import javax.microedition.lcdui.Image;

public final class ImageRecord {
    public Image image;
    public long lastUsed;
}
