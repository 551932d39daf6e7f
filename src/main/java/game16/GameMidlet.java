package game16;

import java.io.InputStream;

import lib.Display;
import lib.MIDlet;

/**
 * The game's start: makes the canvas, opens it and runs the game screen's loop on its own thread.
 * The data tables below are filled by the loaders; they are empty until then.
 */
public class GameMidlet extends MIDlet {
    public static GameMidlet instance;
    public static GameMidlet app;
    public static GameMidlet midlet;
    public static byte F;
    public static int clientType;
    public static int distributorId;
    public static String host;
    public static String port;
    public static String[] servers;
    public static String[] colorTable;
    public static byte[] flags;
    public static int hintX;
    public static int[] ids;
    public static String[] tags;
    public static byte[] kinds;
    public static short[] levels;
    public static byte[] itemFlags;
    public static String[] itemIds;
    public static String[] itemNames;
    public static int[] itemOrder;
    public static byte[] itemTypes;
    public static short[] itemValues;
    public static byte[] recordKinds;
    public static String[] recordNames;
    public static String[] recordOwners;
    public static byte[] recordRanks;
    public static short[] recordScores;
    public static int[] recordTimes;
    public static int selectedSlotKey;
    public static int selectedSlotTag;
    public static int[] slotKeys;
    public static int[] slotListIndex;
    public static String[] slotNames;
    public static int slotPathSelected;
    public static int[] slotPaths;
    public static int[] slotTags;
    public static int storageMode;
    private boolean started;

    public GameMidlet() {
        instance = this;
        app = this;
        midlet = this;
        GameCanvas.instance = new GameCanvas();
        MainCanvas.instance = GameCanvas.instance;
        // the forms' way back leads to the canvas, where the game draws its menus
        MainMenu.instance = GameCanvas.instance;
        MainMenu.menuScreen = GameCanvas.instance;
        MainMenu.screen = GameCanvas.instance;
        // and so does the text box's (TextBoxCommandListener)
        TextInputField.midlet = this;
        TextInputField.screenManager = GameCanvas.instance;
    }

    protected void startApp() {
        Display.getDisplay(this).setCurrent(GameCanvas.instance);
        if (!started) {
            started = true;
            // the first screen is the splash: its step makes the screens and opens the level screen
            GameScreen.getInstance();
            GameScreen.activeScreen = new StartScreen();
            new Thread(GameScreen.getInstance()).start();
            // the connection hands its packets to the listener
            ServerConnection.getInstance().setListener(new ImageDecoder());
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /** Loading is over: the canvas comes back to the front. */
    public static void finishLoad() {
        Display.getDisplay(instance).setCurrent(GameCanvas.instance);
    }

    /** A fatal failure ends the MIDlet. */
    public void reportFailure() {
        destroyApp(true);
        notifyDestroyed();
    }

    /** Reads a resource of the jar as UTF-8 text, or null where it is missing. */
    public static String readResource(String name) {
        try {
            InputStream in = GameMidlet.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
            if (in == null) {
                return null;
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[512];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
