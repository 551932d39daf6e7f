package game17;
import javax.microedition.lcdui.Displayable;

public class PartyScreen {
    public static Displayable getInstance() { return null; }
}
