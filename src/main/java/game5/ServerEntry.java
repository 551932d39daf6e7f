package game5;

public class ServerEntry {
    // ---- members its callers use
    public String name;
    public int id;
}
