/*
 * Holds one image with its last-access time and its creation time, which is stamped in
 * milliseconds when the holder is constructed.
 */
package game24;

import javax.microedition.lcdui.Image;

public final class TimedImage {
	public Image image = null;
	public long lastAccess = 0;
	public long createdAt = System.currentTimeMillis();
}
