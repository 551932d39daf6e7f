/*
 * Holds an image with its last-use time and a creation time stamped at construction.
 */
package game17;

import javax.microedition.lcdui.Image;

public final class CachedImage {

	public CachedImage() {
		img = null;
		lastUsed = 0L;
		createdAt = System.currentTimeMillis();
	}

	public Image img;
	public long lastUsed;
	public long createdAt;

    public Image image;
}
