package game3;

public class SessionGuard {
    public static void saveSettings() { }  // LevelMenu.java:463
    public static void selectFreeSlot() { }  // LevelSelectScreen.java:233
}
