package game3;

public class SessionGuard {
    public static void saveSettings() { }
    public static void selectFreeSlot() { }
}
