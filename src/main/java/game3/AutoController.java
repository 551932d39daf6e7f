package game3;

public class AutoController {
    public static int itemCount() { return 0; }  // AutoUse.java:26
    public static void stopMoving() { }  // TrialSession.java:76
    public static Object currentTask;  // AutoUse.java:43
}
