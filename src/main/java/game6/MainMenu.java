package game6;

import javax.microedition.lcdui.Displayable;

public class MainMenu {
    public static Displayable form;
    public static Displayable instance;
    public ScaledGraphics renderer;
    public static Displayable screen;
    public void open() {
    }
}
