package game8;

public class Main {
    public static void log(String p0) {
    }
    public static boolean pending;
    public static void update() {
    }
}
