/*
 * Mutable pairing of an image with the time it was last used.
 */
package game17;

import javax.microedition.lcdui.Image;

public final class ImageHolder {

	public ImageHolder() {
	}

	public Image image;
	public long lastUsed;
}
