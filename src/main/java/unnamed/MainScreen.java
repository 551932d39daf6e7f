package unnamed;

import javax.microedition.lcdui.Displayable;

public class MainScreen {
    public static Displayable instance;
}
