package unnamed;

import javax.microedition.lcdui.Displayable;

public class CheatForm {
    public static Displayable getInstance() { return null; }
}
