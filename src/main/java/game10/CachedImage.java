/*
 * Holds an image with its size and a last-use time, starting at creation time.
 */
package game10;

import javax.microedition.lcdui.Image;

public final class CachedImage
{
    public Image image;
    public long lastUsed;
    public long size;

	public CachedImage()
	{
	    image = null;
	    size = 0;
	    lastUsed = System.currentTimeMillis();
	}
}
