package game5;

public class ServerList {
    // ---- members its callers use
    public static String[] getHosts() {
        return GameMidlet.servers;
    }
}
