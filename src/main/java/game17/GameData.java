package game17;

public class GameData {
    public static Object loadFx;
    public static AccountMenu getGameState() { return AccountMenu.getInstance(); }
}
