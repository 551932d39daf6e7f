package game13;

public class MainMenu {
// GEN-BEGIN
    public static javax.microedition.lcdui.Displayable instance;
    public static javax.microedition.lcdui.Displayable screen;
// GEN-END
}
