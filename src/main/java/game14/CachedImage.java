/*
 * Holds an image together with its expiry time and the time it was created.
 */
package game14;

import javax.microedition.lcdui.Image;

public final class CachedImage {
	
	public Image image = null;
	public long expiresAt = 0L;
	public long createdAt = System.currentTimeMillis();
}
