package game3;

public class Controller {
    public static void applyModeB() { }
    public static void applyModeC() { }
    public static boolean modeFlag;
}
