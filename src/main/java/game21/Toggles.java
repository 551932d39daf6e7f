package game21;

public class Toggles {
    public static boolean flip(boolean p0, String p1, String p2) { return false; }
}
