package game3;

public class Controller {
    public static void applyModeB() { }  // Target3.java:260
    public static void applyModeC() { }  // Target3.java:263
    public static boolean modeFlag;  // Target3.java:249
}
