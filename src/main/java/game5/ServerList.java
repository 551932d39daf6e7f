package game5;

public class ServerList {
    // ---- members its callers use (generated; see report)
    public static int getHosts() { return 0; }
}
