package unnamed;

public class GameMenu {
    public static Sprite3 background;
    public static Object playerName;
    public void activate() {}
}
