package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import lib.Display;
import lib.MIDlet;

/**
 * The start of the game: creates the canvas, hands the connection its packet listener, starts
 * the game loop and shows the canvas. It also holds the server list that Bootstrap fills and the
 * server chosen from it.
 */
public class GameMidlet extends MIDlet {
    public static GameMidlet instance;

    // The server list, one entry per server, as Bootstrap fills it and EntryCache extends it.
    public static String[] serverNames;
    public static String[] serverHosts;
    public static short[] serverPorts;
    public static byte[] serverKeys;
    public static int[] serverPanelIndices;
    public static byte[] entryExtras;

    // The server chosen from the list.
    public static String serverHost;
    public static short serverPort;
    public static byte serverKey;

    // Hidden values: left empty.
    public static int clientType;
    public static String[] colorTable;
    public static int saveMode;
    public static int y;
    private static String serverListStore;

    public GameMidlet() {
        GameCanvas2.instance = new GameCanvas2();
        ServerConnection.getInstance().setListener(new BackgroundLoader());
        instance = this;
        new GameCanvas().startThread();
        GameTickTask.tickCounter = 0;
        GameCanvas.currentScene = new MenuScene();
    }

    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    }

    protected void startApp() {
        Display.getDisplay(this).setCurrent(GameCanvas2.instance);
    }

    /** Ends the MIDlet after a failure it cannot go on from (such as a map that cannot be built). */
    public void handleError() {
        notifyDestroyed();
    }

    public static String getProperty(String name) {
        return instance.getAppProperty(name);
    }

    /** Stores the server list that Bootstrap has just filled. */
    public static void finishSetup() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeByte(serverNames.length);
            for (int i = 0; i < serverNames.length; i++) {
                out.writeUTF(serverNames[i]);
                out.writeUTF(serverHosts[i]);
                out.writeShort(serverPorts[i]);
                out.writeByte(serverKeys[i]);
                out.writeInt(serverPanelIndices[i]);
            }
            RMS.saveBytes(serverListStore, bytes.toByteArray());
            out.close();
        } catch (Exception ignored) {
        }
    }
}
