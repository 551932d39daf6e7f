package game3;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import lib.Display;
import lib.MIDlet;

public class GameMidlet extends MIDlet {
    public static GameMidlet instance;
    public static byte storageMode;
    public static String serverHost;
    public static short serverPort;
    public static byte serverOption;
    public static String serverUrl;
    public static String[] serverUrls;
    public static String[] levelIds;
    public static String[] levelNames;
    public static short[] levelValues;
    public static byte[] levelTypes;
    public static int[] levelOrder;
    public static byte[] levelFlags;

    public GameMidlet() {
        MainMenu.instance = new MainMenu();
        NetworkConnection.getInstance().setListener(ClientHandler.getInstance());
        instance = this;
        new MainCanvas().startThread();
        TickTask.tickCount = 0;
        MainCanvas.currentScreen = new SceneUpdater();
    }

    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    }

    protected void startApp() {
        Display.getDisplay(this).setCurrent(MainMenu.instance);
    }

    public static String loadText(String name) {
        InputStream in = "".getClass().getResourceAsStream("/" + name);
        try {
            byte[] data = new byte[in.available()];
            new DataInputStream(in).readFully(data);
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    // Stores the level list where EntryMenu reads it back, then restores the chosen level.
    public static void applyLevels() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeByte(levelIds.length);
            for (int i = 0; i < levelIds.length; i++) {
                out.writeUTF(levelIds[i]);
                out.writeUTF(levelNames[i]);
                out.writeShort(levelValues[i]);
                out.writeByte(levelTypes[i]);
                out.writeInt(levelOrder[i]);
            }
            RMS.writeBytes(EntryMenu.storeKey, bytes.toByteArray());
            out.close();
            LevelMenu.restoreLastLevel();
        } catch (Exception e) {
        }
    }
}
