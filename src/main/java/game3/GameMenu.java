package game3;

import javax.microedition.lcdui.Displayable;

public class GameMenu {
    public static Displayable mainForm;
}
