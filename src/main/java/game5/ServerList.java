package game5;

public class ServerList {
    // ---- members its callers use (generated; see report)
    public static String[] getHosts() { return null; }
}
