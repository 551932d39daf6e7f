/*
 * Image slot that starts empty and stamps its creation time in milliseconds.
 */
package game15;

import javax.microedition.lcdui.Image;

public final class TimedImageEntry {
    public Image image;
    public long lastUsed;
    public long createdAt;

    public TimedImageEntry() {
        image = null;
        lastUsed = 0L;
        // lastUsed starts at 0, not at the creation time.
        createdAt = System.currentTimeMillis();
    }
}
