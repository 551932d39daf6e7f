package unnamed;

public class MenuScreen {
    public static MenuScreen instance;
    public Game scroller;
}
