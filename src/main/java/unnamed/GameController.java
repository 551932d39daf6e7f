package unnamed;

public class GameController {
    public static void reportScore(int a0) {}
    public static void showHome() {}
}
