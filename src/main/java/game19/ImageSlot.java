package game19;

import javax.microedition.lcdui.Image;

public final class ImageSlot
{
    public Image image;
    public long lastUsed;
}
