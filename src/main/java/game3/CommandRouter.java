package game3;

public class CommandRouter {
    public static boolean tickInterval;  // RefreshTask.java:34
}
