package game3;

public class Peer {
    public static void refreshTargets() { }  // ZoneTrackerTask.java:505
    public int groupId;  // TrialSession.java:23
    public int target;  // TrialSession.java:32
    public String label;  // ZoneTrackerTask.java:378
}
