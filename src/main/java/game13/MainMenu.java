package game13;

public class MainMenu {
    public static javax.microedition.lcdui.Displayable instance;
    public static javax.microedition.lcdui.Displayable screen;
}
