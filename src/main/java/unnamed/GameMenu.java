package unnamed;

import javax.microedition.lcdui.Image;

public class GameMenu extends GameMenu2 {
    public static Image background;
    public static String playerName;
}
