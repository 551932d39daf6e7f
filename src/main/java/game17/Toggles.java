package game17;

public class Toggles {
    public static boolean toggle(Object p0, String p1, String p2) { return false; }
}
