/*
 * Pairs an image with a single access time, both empty until set.
 */
package game4;

import javax.microedition.lcdui.Image;

public final class ImageSlot {

    public Image image = null;
    public long accessTime = 0L;

}
