package game8;

public class MenuScreen2 extends GameScene2 {
    public static MenuScreen2 instance;
    public Rect menu;
}
