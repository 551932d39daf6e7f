package app.strings;

import javax.microedition.lcdui.Image;

public class MainMenuScreen {
    public static Image logoImage;
    public static String titleText;
}
