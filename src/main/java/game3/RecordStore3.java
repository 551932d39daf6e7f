package game3;

public class RecordStore3 {
    public static void addRecord(String p0, String p1, String p2) { }
    public static void loadRecords() { }
    public static void removeRecord(int p0) { }
    public static void syncToGame() { }
    public static SyncVector records = new SyncVector();
}
