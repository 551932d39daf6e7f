package game3;

public class SystemInfo {
    public static String getCpuText() { return null; }  // SleepOverlayBridge.java:115
    public static String getMemoryText() { return null; }  // SleepOverlayBridge.java:108
}
