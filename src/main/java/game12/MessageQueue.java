package game12;

public class MessageQueue {
    public static int pending;
    public static Object currentTask;
}
