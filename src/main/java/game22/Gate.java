package game22;

public class Gate {
    public static boolean isReadyA() { return false; }
    public static boolean isReadyB() { return false; }
    public static void open() {}
}
