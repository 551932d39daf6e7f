/*
 * Pairs a cached image with the time it was last accessed.
 */
package game23;

import javax.microedition.lcdui.Image;

public final class CacheSlot {
	public Image image;
	
	public long lastAccess;
}
