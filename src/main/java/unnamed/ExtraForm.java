package unnamed;

import javax.microedition.lcdui.Displayable;

public class ExtraForm {
    public static Displayable getInstance() { return null; }
}
