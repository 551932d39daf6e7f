package game11;

public class AutoConfig {
    public static boolean formOptionA;
    public static int searchSpeedSlot;
    public static int travelCheckSlot;
    public static int travelModeSlot;
    // Whether the name is in the user's list of names.
    public static boolean containsName(String name) {
        return name != null && Settings2.names.contains(name);
    }
}
