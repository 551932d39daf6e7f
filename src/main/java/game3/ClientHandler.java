package game3;

import javax.microedition.lcdui.Image;

/**
 * The connection's listener, which also turns stored image bytes into images. Each packet goes to the
 * handler its type names; the type codes (handlerTypes, in the order of the handlers below) are
 * among the hidden constants.
 */
public class ClientHandler implements Runnable {
    public static ClientHandler instance;
    public static int[] handlerTypes;
    /** Words that TextFilter masks; filled where the server sends them. */
    public static SyncVector blockedWords = new SyncVector();

    public static ClientHandler getInstance() {
        if (instance == null) {
            instance = new ClientHandler();
        }
        return instance;
    }

    /** The image held in the bytes, or null when there are none or they are not an image. */
    public static Image decodeImage(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    public static Image toImage(byte[] data) {
        return decodeImage(data);
    }

    /** The form of a name that saved lists compare. */
    public static String normalize(String name) {
        return name == null ? "" : name.trim();
    }

    /** One packet from the server: the map's towns, villages, rivers, ports and forests. */
    public void onMessage(PacketBuffer packet) {
        if (packet.type == handlerTypes[0]) {
            MapLoader.loadFromStream(packet);
        }
    }

    /** The loader thread the splash scene starts: the saved settings are read back meanwhile. */
    public void run() {
        RMS.init();
    }

    /** The connection was closed: the game goes back to its main menu. */
    public void onConnectionClosed() {
        MainCanvas.activeScreen = null;
        if (MainCanvas.mainMenu != null) {
            MainCanvas.mainMenu.enter();
        }
    }
}
