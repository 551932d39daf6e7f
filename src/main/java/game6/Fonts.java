package game6;

import javax.microedition.lcdui.Font;

public class Fonts {
    public static BitmapFont Font;
    public static BitmapFont Lines;
}
