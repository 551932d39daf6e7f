package app.strings;

import javax.microedition.lcdui.Image;

public class Resources {
    public static Image splashImage;
}
