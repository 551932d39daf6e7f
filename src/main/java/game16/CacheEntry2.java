/*
 * Holds an image plus last-use and creation times in milliseconds.
 */
package game16;

import javax.microedition.lcdui.Image;

public final class CacheEntry2 {
	public Image image = null;
	public long lastUsed = 0;
	public long created = System.currentTimeMillis();
}
