/*
 * Pairs an image with the time it was last accessed.
 */
package game7;

import javax.microedition.lcdui.Image;

public final class ImageHolder
{
    public Image image;
    public long lastAccess;
}
