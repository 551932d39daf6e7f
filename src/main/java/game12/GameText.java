package game12;

public class GameText {
    public static String[] labels;
}
