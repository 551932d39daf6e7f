package unnamed;

public class MenuScreen extends GameMenu2 {
    public static MenuScreen instance;
    public Game scroller;
}
