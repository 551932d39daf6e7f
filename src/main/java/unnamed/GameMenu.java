package unnamed;

public class GameMenu {
    public static Object background;
    public static Object playerName;
    public void activate() {}
}
