package game17;
import javax.microedition.lcdui.Displayable;

public class FriendScreen {
    public static Displayable getInstance() { return null; }
}
