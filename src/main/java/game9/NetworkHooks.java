package game9;

/**
 * What the connection stops when it closes. Nothing creates one, so a closed connection stops
 * nothing here.
 */
public class NetworkHooks {
    public static NetworkHooks instance;
    public void onDisconnect() { }
}
