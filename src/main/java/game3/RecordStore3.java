package game3;

public class RecordStore3 {
    public static void addRecord(String p0, String p1, String p2) { }  // EntryMenu.java:166
    public static void loadRecords() { }  // EntryMenu.java:75
    public static void removeRecord(int p0) { }  // EntryMenu.java:148
    public static void syncToGame() { }  // EntryMenu.java:197
    public static SyncVector records = new SyncVector();  // EntryMenu.java:85
}
