package game3;

public class UnsignedInteger {
    public static void save() { }  // OptionsForm.java:165
    public static boolean coinCount;  // OptionsForm.java:101
    public static String completedLevels;  // OptionsForm.java:122
    public static boolean difficulty;  // OptionsForm.java:87
    public static boolean highScore;  // OptionsForm.java:94
    public static boolean musicEnabled;  // OptionsForm.java:114
    public static String playerName;  // OptionsForm.java:66
    public static boolean soundEnabled;  // OptionsForm.java:58
    public static String unlockedLevels;  // OptionsForm.java:73
    public static boolean volumeLevel;  // OptionsForm.java:80
}
