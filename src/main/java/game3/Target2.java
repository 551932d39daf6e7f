package game3;

public class Target2 {
    public boolean isFlashing() { return false; }  // TrialSession.java:123
    public TimedLabel def;  // TrialSession.java:83
    public int flashing;  // TrialSession.java:98
    public int lastHitTime;  // TrialSession.java:97
}
