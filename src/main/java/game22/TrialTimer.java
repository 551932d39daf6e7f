package game22;

public class TrialTimer {
    public static void resumeTrial() {}
    public static void scheduleCheck() {}
    public static void setCurrentKey(String p0) {}
    public static void update() {}
}
