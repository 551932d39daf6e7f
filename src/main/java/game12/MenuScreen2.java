package game12;

public class MenuScreen2 {
    public static MenuScreen2 instance;
    public Object menuView;
}
