package game12;

public class MenuScreen2 extends MenuScreen3 {
    public static MenuScreen2 instance;
    public ScrollMenu menuView;
}
