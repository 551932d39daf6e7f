/*
 * Pairs an image with a last-access time that starts at zero.
 */
package game6;

import javax.microedition.lcdui.Image;

public final class ImageEntry {
	
	public Image image = null;
	public long lastAccess = 0L;
	
}
