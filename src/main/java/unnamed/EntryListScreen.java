package unnamed;

import javax.microedition.lcdui.Displayable;

public class EntryListScreen {
    public static Displayable getInstance() { return null; }
}
