/*
 * Holds one image with the time it was last accessed, kept as public mutable fields.
 */
package game24;

import javax.microedition.lcdui.Image;

public final class ImageSlot {
    public Image image;
    public long lastAccess;
}
