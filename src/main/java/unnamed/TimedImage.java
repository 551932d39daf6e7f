package unnamed;

import javax.microedition.lcdui.Image;

public final class TimedImage {
    public Image image = null;
    public long lastUsed = 0L;
    public long created = System.currentTimeMillis();
}
