package game9;

/**
 * What the connection stops when it closes. Nothing creates it, and no first commit shows its work
 * (the counterparts stop there an object of a class no first commit holds).
 */
public class NetworkHooks {
    public static NetworkHooks instance;
    public void onDisconnect() { }
}
