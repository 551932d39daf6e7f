package game19;

import javax.microedition.lcdui.Image;

public final class TimedImage
{
    public Image image = null;
    public long created = System.currentTimeMillis();
    public long lastUsed = 0L;
}
