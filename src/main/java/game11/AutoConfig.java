package game11;

public class AutoConfig {
    public static boolean formOptionA;
    public static int searchSpeedSlot;
    public static boolean travelCheckSlot;
    public static int travelModeSlot;
    public static boolean containsName(boolean p0) {
        return false;
    }
}
