package game8;

import javax.microedition.lcdui.Image;

public class Assets {
    public static Image backgroundImage;
}
