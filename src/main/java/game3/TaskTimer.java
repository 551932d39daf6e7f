package game3;

public class TaskTimer {
    public static void update() { }  // MainCanvas.java:1078
}
