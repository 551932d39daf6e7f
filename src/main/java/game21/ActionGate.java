package game21;

public class ActionGate {
    public static boolean isHeld() { return false; }
    public static boolean isReady() { return false; }
    public static void release() {}
}
