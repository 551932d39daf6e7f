package game18;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import lib.Display;
import lib.MIDlet;

/** The start of the game: the MIDlet the suite runs. */
public class GameMidlet extends MIDlet {
    public static GameMidlet instance;
    public static GameMidlet midlet;
    public static GameMidlet app;
    public static String version;
    public static String build;
    public static byte variant;
    public static int platform;
    public static int runMode;
    public static byte deviceType;
    public static byte loginType;
    public static String[] servers;
    public static String[] serverNames;
    public static String[] serverAddresses;
    public static int[] serverPorts;
    public static int[] listIndexes;
    public static String serverAddress;
    public static int serverPort;
    public static String[] entries;
    public static String selectedEntry;
    public static String[] entryNames;
    public static String[] entryValues;
    public static short[] entryIds;
    public static byte[] entryTypes;
    public static int[] entryScores;
    public static byte[] entryFlags;
    public static String[] levelKeys;
    public static String[] levelNames;
    public static short[] levelValues;
    public static byte[] levelTypes;
    public static int[] levelOrder;
    public static byte[] levelFlags;
    public static short[] levelIds;
    public static short currentLevelId;

    public GameMidlet() {
        instance = this;
        midlet = this;
        app = this;
        GameCanvas.instance = new GameCanvas();
        NetworkClient.getInstance().setListener(new Assets());
        MainGameCanvas.getInstance().startLoop();
    }

    protected void startApp() {
        Display.getDisplay(this).setCurrent(GameCanvas.instance);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public static String readProperty(String key) {
        return instance.getAppProperty(key);
    }

    public static void launch(String url) {
        try {
            instance.platformRequest(url);
        } catch (Exception e) {
        }
        instance.notifyDestroyed();
    }

    /** keeps the level list where EntryListScreen and RecordCache read it back */
    public static void initLevels() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeByte(levelKeys.length);
            for (int i = 0; i < levelKeys.length; i++) {
                out.writeUTF(levelKeys[i]);
                out.writeUTF(levelNames[i]);
                out.writeShort(levelValues[i]);
                out.writeByte(levelTypes[i]);
                out.writeInt(levelOrder[i]);
            }
            out.close();
            RMS.writeRecord(EntryListScreen.storeName, bytes.toByteArray());
        } catch (Exception e) {
        }
    }
    /** a failed map build ends the game: the loop stops and the MIDlet closes */
    public void handleError() {
        MainGameCanvas.running = false;
        System.gc();
        notifyDestroyed();
    }
}
