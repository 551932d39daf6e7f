package game22;

public class TargetFilter {
    public static boolean isIgnored(Enemy p0) { return false; }
}
