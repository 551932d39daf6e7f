/*
 * Holds a cached image with its last-access time and its creation time in milliseconds.
 */
package game23;

import javax.microedition.lcdui.Image;

public final class CacheEntry {
	public Image image = null;
	
	public long lastAccess = 0L;
	
	public long createdAt = System.currentTimeMillis();
}
