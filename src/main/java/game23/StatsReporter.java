package game23;

public class StatsReporter {
// GEN-BEGIN
    public static void restart() {
    }
// GEN-END
}
