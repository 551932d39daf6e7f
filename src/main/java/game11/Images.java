package game11;

import javax.microedition.lcdui.Image;

public class Images {
    public static Image button;
    public static Image headerTiles;
    public static Image projectileSheet;
    public static Image selectedButton;
}
