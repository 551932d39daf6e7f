package game22;

public class Notifier2 {
    public static void show(String p0) {}
}
