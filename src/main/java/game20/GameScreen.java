package game20;

import javax.microedition.lcdui.Image;

/**
 * The in-game screen MainCanvas.initScreens creates: the world screen with the menu background
 * image and the game's title and client texts, which stay null until set.
 */
public class GameScreen extends World {
    public static Image backgroundImage;
    public static String title;
    public static String clientInfo;
}
