package game6;

public class Gate {
    public static void close() {
    }
    public static void flush() {
    }
    public static boolean isOpen() {
        return false;
    }
    public static boolean needsRepeat() {
        return false;
    }
}
