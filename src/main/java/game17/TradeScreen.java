package game17;
import javax.microedition.lcdui.Displayable;

public class TradeScreen {
    public static Displayable getInstance() { return null; }
}
