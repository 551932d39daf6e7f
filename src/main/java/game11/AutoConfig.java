package game11;

public class AutoConfig {
    public static boolean formOptionA;
    public static int searchSpeedSlot;
    public static int travelCheckSlot;
    public static int travelModeSlot;
    public static boolean containsName(String p0) {
        return false;
    }
}
