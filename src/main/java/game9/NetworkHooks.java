package game9;
public class NetworkHooks {
    public static NetworkHooks instance;
    public void onDisconnect() { }
}
