package app.strings;

public class Settings3 {
    public static int boardHeight;
    public static int boardWidth;
    public static int columnCount;
    public static int rowCount;
    public static boolean vibrationEnabled;
}
