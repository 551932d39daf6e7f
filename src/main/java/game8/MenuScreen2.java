package game8;

public class MenuScreen2 {
    public static MenuScreen2 instance;
    public Rect menu;
}
