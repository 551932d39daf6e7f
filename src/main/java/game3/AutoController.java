package game3;

public class AutoController {
    public static int itemCount() { return 0; }
    public static void stopMoving() { }
    public static Object currentTask;
}
