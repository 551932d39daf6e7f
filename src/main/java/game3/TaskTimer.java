package game3;

public class TaskTimer {
    public static void update() { }
}
