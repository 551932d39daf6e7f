package unnamed;

import javax.microedition.lcdui.Displayable;

public class GameService {
    public static Displayable getInstance() { return null; }
}
