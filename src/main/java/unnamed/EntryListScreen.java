package unnamed;

import javax.microedition.lcdui.Displayable;

public class EntryListScreen {
    public static EntryListScreen getInstance() { return null; }
    public Object refresh() { return null; }
}
