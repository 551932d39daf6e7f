package game17;

public class Notice {
    public static void show(String p0) {}
}
