package game8;

/** The game's own menu screen; its menu scrolls, and text fields on it move with the scroll. */
public class MenuScreen2 extends GameScene2 {
    public static MenuScreen2 instance;
    public final Menu menu = new Menu();

    public MenuScreen2() {
        instance = this;
    }

    /** The scrolling part of the screen: how far it is scrolled down. */
    public static final class Menu {
        public int top;
    }
}
