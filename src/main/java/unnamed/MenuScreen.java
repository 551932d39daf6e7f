package unnamed;

public class MenuScreen {
    public static Object instance;
}
