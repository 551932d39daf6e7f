/*
 * Image holder that records its creation time in milliseconds when built.
 */
package game11;

import javax.microedition.lcdui.Image;

public final class TimedImage {

   public Image image = null;
   public long lastAccess = 0L;
   public long createdAt;

   {
      this.createdAt = System.currentTimeMillis();
   }
}
