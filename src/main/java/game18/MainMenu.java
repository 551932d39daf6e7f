package game18;

import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Displayable;

public class MainMenu {
    public static Displayable instance;
    // nested class Displayable
}
