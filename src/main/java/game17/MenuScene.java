package game17;

/** The scrolling menu screen: a text field on it is hit-tested through its scroll offset. */
public class MenuScene extends MenuScreen5 {
    public ScrollController controller = new ScrollController();
    /** The menu scene made last (the canvas makes one at start). */
    public static MenuScene instance;

    public MenuScene() {
        instance = this;
    }
}
