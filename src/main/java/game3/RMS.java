package game3;

public class RMS {
    public static void clearAll() { }  // MenuScreen.java:227
    public static void deleteRMS(String p0) { }  // SettingsForm3.java:586
    public static boolean get(String p0) { return false; }  // GameMenuScreen.java:139
    public static byte[] getBytes(String p0) { return null; }  // ConfigFlags.java:37
    public static int getCount(String p0) { return 0; }  // MenuScreen.java:243
    public static int getInt(String p0) { return 0; }  // GameMenuScreen.java:480
    public static String getString(String p0) { return null; }  // LevelMenu.java:145
    public static void init() { }  // GameLoader.java:99
    public static byte[] load(String p0) { return null; }  // GameSettingsForm.java:60
    public static byte[] loadRMS(String p0) { return null; }  // SettingsForm3.java:549
    public static byte[] loadRecord(String p0) { return null; }  // ImageCache2.java:132
    public static void put(String p0, String p1) { }  // GameMenuScreen.java:140
    public static void putBytes(String p0, byte[] p1) { }  // ConfigFlags.java:67
    public static void putInt(String p0, int p1) { }  // GameMenuScreen.java:414
    public static void putString(String p0, String p1) { }  // Settings3.java:225
    public static byte[] read(String p0) { return null; }  // ImageCache.java:140
    public static byte[] readBytes(String p0) { return null; }  // Target3.java:205
    public static boolean readFlag(String p0) { return false; }  // MainCanvas.java:210
    public static int readInt(String p0) { return 0; }  // Target3.java:57
    public static byte[] readRecord(String p0) { return null; }  // EntryMenu2.java:264
    public static void reset() { }  // GameMenuScreen.java:441
    public static void save(String p0, String p1) { }  // SettingsForm.java:53
    public static void save(String p0, byte[] p1) { }  // Filter.java:200
    public static void saveRMS(String p0, byte[] p1) { }  // SettingsForm3.java:333
    public static void saveRecord(String p0, byte[] p1) { }  // ImageCache2.java:323
    public static void setInt(String p0, int p1) { }  // InputField.java:303
    public static void write(String p0, String p1) { }  // GameSettings.java:81
    public static void write(String p0, byte[] p1) { }  // GameMidlet.java:68
    public static void writeBytes(String p0, byte[] p1) { }  // Target3.java:245
    public static void writeInt(String p0, int p1) { }  // Target3.java:231
    public static void writeRecord(String p0, String p1) { }  // EntryMenu2.java:228
    public static void writeRecord(String p0, byte[] p1) { }  // AnimatedEffect.java:284
}
