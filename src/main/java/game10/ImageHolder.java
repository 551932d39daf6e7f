/*
 * Pairs an image with a size, both empty or zero until assigned.
 */
package game10;

import javax.microedition.lcdui.Image;

public final class ImageHolder
{
    public Image image;
    public long size;

	public ImageHolder()
	{
	    image = null;
	    size = 0;
	}
}
