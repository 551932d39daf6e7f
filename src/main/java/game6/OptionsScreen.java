package game6;

import javax.microedition.lcdui.Displayable;

public class OptionsScreen {
    public static Displayable getInstance() {
        return null;
    }
}
