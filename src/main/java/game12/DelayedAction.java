package game12;

public class DelayedAction {
    public static int pending;
    public static int time;
    public static int command;
}
