package game17;

public class EntryStore {
    public static SyncVector entries;
    public static void addEntry(String p0, String p1, String p2) {}
    public static void loadEntries() {}
    public static void removeEntry(int p0) {}
    public static void syncEntries() {}
}
