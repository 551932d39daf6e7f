package game9;
public class HealthMonitor {
    public static int percent;
}
