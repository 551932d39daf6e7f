package game12;

import javax.microedition.lcdui.Image;

public class GameInfo {
    public static int title;
    public static Image backgroundImage;
}
