package game8;

import javax.microedition.lcdui.Image;

public class Resources {
    public static Image loadImage(String p0) {
        return null;
    }
    public static int moveCounter;
}
