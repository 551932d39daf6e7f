package game5;

public class ServerList {
    public static String[] getHosts() {
        return GameMidlet.servers;
    }
}
