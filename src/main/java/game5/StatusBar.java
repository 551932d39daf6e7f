package game5;

public class StatusBar {
    public static int height;
}
