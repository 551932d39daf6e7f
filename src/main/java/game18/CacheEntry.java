/*
 * Holds a cached image together with its last-access time and the time it was created.
 */
package game18;

import javax.microedition.lcdui.Image;

public final class CacheEntry {
	public Image image = null;
	public long lastAccess = 0;
	public long created = System.currentTimeMillis();
}
