package game17;
import javax.microedition.lcdui.Displayable;

public class GuildScreen {
    public static Displayable getInstance() { return null; }
}
