package game17;

public class TrackFilter {
    public static boolean isExcluded(Unit p0) { return false; }
}
