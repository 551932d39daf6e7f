package game3;

public class PersistentStringList {
    public static int getValue(String p0) { return 0; }  // SyncRunner.java:38
    public static SyncVector listEntries() { return null; }  // SyncRunner.java:28
}
