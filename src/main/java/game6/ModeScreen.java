package game6;

import javax.microedition.lcdui.Displayable;

public class ModeScreen {
    public static Displayable getInstance() {
        return null;
    }
}
