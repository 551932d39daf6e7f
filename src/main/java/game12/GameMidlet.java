package game12;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import lib.Display;
import lib.MIDlet;

/**
 * The start of the game: creates the canvas, hands the connection its packet listener, starts
 * the game loop and shows the canvas. It also holds the entry (server) list that GameLoader fills
 * and EntryStore extends, and the entry chosen from it.
 */
public class GameMidlet extends MIDlet {
    public static GameMidlet instance;

    // The entry list, one element per entry, as GameLoader fills it and EntryStore extends it.
    public static String[] entryNames;
    public static String[] entryLabels;
    public static short[] entryNumbers;
    public static byte[] entryKinds;
    public static int[] entryOrder;
    public static byte[] entryFlags;

    // The entry chosen from the list.
    public static String currentAddress;
    public static short currentPort;
    public static byte currentLevelKey;
    public static String current;

    // Stripped data: no values.
    public static String[] servers;
    public static String[] choices;
    public static byte loadIndex;
    public static int hintX;
    public static int cacheMode;
    public static String versionName;
    public static String buildNumber;
    private static String entryListStore;

    public GameMidlet() {
        GameCanvas.instance = new GameCanvas();
        NetworkConnection.getInstance().setListener(new ImageDecoder());
        instance = this;
        new GameView().startLoop();
        GameView.initScreens();
        // The first screen: it readies the game state and opens the start screen.
        LoadScreen first = new LoadScreen();
        first.activate();
        first.onShow();
    }

    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    }

    protected void startApp() {
        Display.getDisplay(this).setCurrent(GameCanvas.instance);
    }

    /** Ends the MIDlet after a failure it cannot go on from (such as a map that cannot be built). */
    public void handleFatalError() {
        notifyDestroyed();
    }

    /** The suite's property of that name (manifest or descriptor), or null. */
    public static String loadText(String name) {
        return instance.getAppProperty(name);
    }

    /** Opens a page in the phone's browser. */
    public static void openPage(String url) {
        try {
            instance.platformRequest(url);
        } catch (Exception ignored) {
        }
    }

    /** Stores the entry list that GameLoader has just filled. */
    public static void onEntriesLoaded() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeByte(entryNames.length);
            for (int i = 0; i < entryNames.length; i++) {
                out.writeUTF(entryNames[i]);
                out.writeUTF(entryLabels[i]);
                out.writeShort(entryNumbers[i]);
                out.writeByte(entryKinds[i]);
                out.writeInt(entryOrder[i]);
                out.writeByte(entryFlags[i]);
            }
            RMS.write(entryListStore, bytes.toByteArray());
            out.close();
        } catch (Exception ignored) {
        }
    }
}
