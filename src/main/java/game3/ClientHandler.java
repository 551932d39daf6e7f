package game3;

import javax.microedition.lcdui.Image;

public class ClientHandler {
    public static ClientHandler instance;
    public static Image decodeImage(byte[] p0) { return null; }  // AnimatedEffect.java:282
    public static ClientHandler getInstance() {
        if (instance == null) {
            instance = new ClientHandler();
        }
        return instance;
    }  // GameMidlet.java:27
    public static int normalize(String p0) { return 0; }  // EntryListScreen.java:99
    public static SyncVector blockedWords;  // TextFilter.java:28
    public static int toImage(int p0) { return 0; }  // ImageCache.java:140
    public int ct() { return 0; }  // ReceiveLoop.java:155
    public int f(PacketBuffer p0) { return 0; }  // ReceiveLoop.java:132


















}
