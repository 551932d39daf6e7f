package game6;

import javax.microedition.lcdui.Image;

public class IconEntry {
    public Image image;
    public long lastAccess;
}
