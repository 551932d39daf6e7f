package game12;

public class GameInfo {
    public static int title;
    public static Object backgroundImage;
}
