/*
 * Holds an image together with a long timestamp called lastAccess.
 */
package game11;

import javax.microedition.lcdui.Image;

public final class ImageRef {

   public Image image;
   public long lastAccess;
}
