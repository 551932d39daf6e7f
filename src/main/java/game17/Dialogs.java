package game17;

public class Dialogs {
    public static void runAsync(String p0, String p1, ScreenItem p2, ScreenItem p3) {}
}
