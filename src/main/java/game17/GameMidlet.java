package game17;

import java.io.InputStream;

import lib.Display;
import lib.MIDlet;

public class GameMidlet extends MIDlet {
    public static GameMidlet instance;
    public static String appName;
    public static String appVersion;
    public static byte loginType;
    public static byte clientType;
    public static byte platform;
    public static int storageMode;
    public static int hintX;
    public static String[] sides;
    public static String[] serverNames;
    public static String[] serverHosts;
    public static short[] serverPorts;
    public static byte[] serverTypes;
    public static int[] serverOrder;
    public static byte[] serverFlags;
    public static String[] recordNames;
    public static String[] recordTexts;
    public static short[] recordIds;
    public static byte[] recordTypes;
    public static int[] recordValues;
    public static byte[] recordFlags;
    public static String[] icons;
    public static String[] texts;
    public static short[] values;
    public static byte[] primaryFlags;
    public static int[] indices;
    public static byte[] secondaryFlags;
    public static String[] levelNames;
    public static int[] levelPanelPositions;
    public static String[] levelPrimaryData;
    public static String[] levelSecondaryData;
    public static String[] levelTertiaryData;
    public static String currentPrimaryData;
    public static String currentSecondaryData;
    public static String currentTertiaryData;

    public GameMidlet() {
        GameCanvas2.instance = new GameCanvas2();
        GameState.current = new ImageDecoder();
        ServerConnection.getInstance().setListener(GameState.current);
        instance = this;
        new GameCanvas().startThread();
        GameCanvas.activeScreen = new ScreenStarter();
    }

    protected void startApp() {
        Display.getDisplay(this).setCurrent(GameCanvas2.instance);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /** Called where the map's set-up failed: the game loop stops and the MIDlet ends. */
    public final void handleException() {
        GameCanvas.running = false;
        System.gc();
        notifyDestroyed();
    }

    /** The server list read at login: the first one in serverOrder becomes the connection's host. */
    public static void applyServers() {
        if (serverHosts == null || serverHosts.length == 0) {
            return;
        }
        int first = serverOrder[0];
        ServerConnection.getInstance().host = serverHosts[first] + ":" + serverPorts[first];
    }

    public static String readResourceText(String name) {
        InputStream in = GameMidlet.class.getResourceAsStream("/" + name);
        if (in == null) {
            return null;
        }
        try {
            StringBuffer sb = new StringBuffer();
            byte[] buf = new byte[512];
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            sb.append(new String(out.toByteArray(), "UTF-8"));
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static Object activeServer;
    public static int[] servers;
    /** Hands the address to the phone (browser or installer). */
    public static void launch(String url) {
        try {
            instance.platformRequest(url);
        } catch (Exception e) {
        }
    }
}
