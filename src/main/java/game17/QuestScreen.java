package game17;
import javax.microedition.lcdui.Displayable;

public class QuestScreen {
    public static Displayable getInstance() { return null; }
}
