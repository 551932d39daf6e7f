package game21;

public class RuntimeMonitor {
    public static void reserveSlot() {}
    public static void syncSettings() {}
}
