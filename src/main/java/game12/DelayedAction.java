package game12;

public class DelayedAction {
    public static boolean pending;
    public static int time;
    public static int command;
}
