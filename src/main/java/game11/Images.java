package game11;

public class Images {
    public static int button;
    public static int headerTiles;
    public static int projectileSheet;
    public static int selectedButton;
}
