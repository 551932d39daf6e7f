package game8;

import javax.microedition.lcdui.Image;

public class Resources {
    public static int moveCounter;
}
