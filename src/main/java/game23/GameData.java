package game23;

public class GameData {
    public static String statusText;
}
