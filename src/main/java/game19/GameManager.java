package game19;

public class GameManager {
    public static int screenHeight;
    public static int screenWidth;
}
