package game3;

public class SystemInfo {
    public static int getCpuText() { return 0; }  // SleepOverlayBridge.java:115
    public static int getMemoryText() { return 0; }  // SleepOverlayBridge.java:108
}
