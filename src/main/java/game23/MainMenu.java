package game23;

public class MainMenu {
// GEN-BEGIN
    public static javax.microedition.lcdui.Displayable current;
    public static javax.microedition.lcdui.Displayable instance;
    public Object listView;
    public static javax.microedition.lcdui.Displayable screen;
// GEN-END
}
