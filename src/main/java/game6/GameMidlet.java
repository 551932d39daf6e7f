package game6;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import lib.Display;
import lib.MIDlet;

public class GameMidlet extends MIDlet {
    public static GameMidlet instance;
    public static GameMidlet midlet;
    public static GameMidlet app;
    public static int versionCode;
    public static String versionName;
    public static int clientType;
    public static int platformId;
    public static int storageMode;
    public static byte networkMode;
    public static int currentMode;
    public static int[] modes;
    public static String[] colorTable;
    public static String[] servers;
    public static String host;
    public static int port;
    public static int worldCode;
    public static int[] worldCodes;
    public static String[] worldNames;
    public static String[] worldHosts;
    public static int[] worldPorts;
    public static int[] worldMenuPositions;
    public static String[] names;
    public static String[] texts;
    public static short[] levels;
    public static byte[] types;
    public static int[] ids;
    public static byte[] flags;
    public static String[] recordNames;
    public static String[] recordOwners;
    public static short[] recordScores;
    public static byte[] recordLevels;
    public static int[] recordTimes;
    public static byte[] recordFlags;
    // name of the store that refresh() writes the entry list to (hidden with the other texts)
    private static String entriesKey;

    public GameMidlet() {
        GameCanvas2.instance = new GameCanvas2();
        AppState.getInstance().setDecoder(new ImageDecoder());
        instance = this;
        midlet = this;
        app = this;
        GameCanvas.getInstance().startLoop();
        SpriteTicker.tickCount = 0;
        GameCanvas.currentScreen = new SplashScreen();
    }

    @Override
    protected void destroyApp(boolean unconditional) {
    }

    @Override
    protected void pauseApp() {
    }

    @Override
    protected void startApp() {
        Display.getDisplay(this).setCurrent(GameCanvas2.instance);
    }

    // A frame that failed to build is dropped; the loop goes on with the next one.
    public final void onError() {
        System.gc();
    }

    public static void openUrl(String url) {
        if (!url.equals("")) {
            try {
                instance.platformRequest(url);
                instance.notifyDestroyed();
            } catch (Exception ignored) {
            }
        }
    }

    // The text of a resource file of the jar, or null where there is none.
    public static String readResourceText(String name) {
        InputStream res = "".getClass().getResourceAsStream("/" + name);
        if (res == null) {
            return null;
        }
        try {
            byte[] d = new byte[res.available()];
            new DataInputStream(res).readFully(d);
            return new String(d, "UTF-8");
        } catch (Exception ignored) {
            return null;
        }
    }

    // Stores the entry list (names, texts, levels, types, ids) in the record store.
    public static void refresh() {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        try {
            out.writeByte(names.length);
            for (int i = 0; i < names.length; i++) {
                out.writeUTF(names[i]);
                out.writeUTF(texts[i]);
                out.writeShort(levels[i]);
                out.writeByte(types[i]);
                out.writeInt(ids[i]);
            }
            RMS.save(entriesKey, buf.toByteArray());
            out.close();
        } catch (Exception ignored) {
        }
    }
}
