package game21;

public class MainMenuScreen3 extends MenuScreen3 {
    public static MainMenuScreen3 instance;
    public Actor scroller;
}
