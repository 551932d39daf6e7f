/*
 * Pairs an image with the time it was last accessed; callers set both fields.
 */
package game9;

import javax.microedition.lcdui.Image;

public final class ImageEntry {

    public Image image;

    public long lastAccess;

}
