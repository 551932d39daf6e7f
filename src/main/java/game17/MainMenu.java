package game17;
import javax.microedition.lcdui.Displayable;

public class MainMenu {
    public static Displayable instance;
}
