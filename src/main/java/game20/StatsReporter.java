package game20;

/** The statistics of the automatic play's session. */
public final class StatsReporter {
    private StatsReporter() {
    }

    /** A new game starts a new session: the counted turns start again from now. */
    public static void resetSession() {
        Config.modeCount = 0;
        Config.modeTotal = 0;
        Config.modeStartTime = System.currentTimeMillis();
    }
}
