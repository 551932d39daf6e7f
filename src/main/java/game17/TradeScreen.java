package game17;

public class TradeScreen {
    public static Displayable getInstance() { return null; }
}
