package game5;

public class ServerEntry {
    // ---- members its callers use (generated; see report)
    public String name;
    public int id;
}
