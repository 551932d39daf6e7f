/*
 * Entry point of the game. The constructor sets up the canvas, the image codec and the main loop
 * thread, and then startApp puts that canvas on screen. Static helpers reach the running app
 * through instance, and saveRecords writes the parallel item arrays to record storage.
 */
package game19;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import lib.Display;
import lib.MIDlet;

public class GameMidlet
        extends MIDlet {
    public static byte mode;
    public static int versionCode = 14444;
    public static String info = "";
    public static GameMidlet instance;
    public static byte status;
    public static String[] itemNames;
    public static String[] itemTexts;
    public static short[] itemIds;
    public static byte[] itemTypes;
    public static int[] itemCounts;
    public static byte[] itemFlags;

    public GameMidlet() {
        SessionManager.silenceOutput();
        GameCanvas.instance = new GameCanvas();
        Config.getInstance().setCodec(ImageCodec.getInstance());
        instance = this;
        new MainCanvas().startThread();
        CacheRefresher.tickCounter = 0;
        MainCanvas.activeScene = new SceneRestarter();
    }

    @Override
    protected void destroyApp(boolean unconditional) {
    }

    @Override
    protected void pauseApp() {
    }

    @Override
    protected void startApp() {
        Display.getDisplay(this).setCurrent(GameCanvas.instance);
    }

    public final void exitGame() {
        // Clears the main loop flag before telling the platform that the app is destroyed.
        MainCanvas.running = false;
        System.gc();
        this.notifyDestroyed();
    }

    public static void openUrl(String url) {
        // An empty URL does nothing. If the request throws, the exception is swallowed and the app
        // is not destroyed.
        if (!url.equals("")) {
            try {
                instance.platformRequest(url);
                instance.notifyDestroyed();
            } catch (Exception ignored) {
            }
        }
    }

    public static String readResource(String name) {
        // The leading slash resolves the name from the resource root; a missing resource ends in
        // the catch and yields an empty string.
        InputStream res = "".getClass().getResourceAsStream("/" + name);
        String s;
        try {
            // Reads only as many bytes as available() reports.
            byte[] d = new byte[res.available()];
            new DataInputStream(res).readFully(d);
            s = new String(d, "UTF-8");
        } catch (Exception ignored) {
            s = "";
        }
        return s;
    }

    public static void saveRecords() {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        try {
            // Layout: item count as one byte (low 8 bits only), then for each item its name, text,
            // id as a short, type as a byte and count as an int. itemFlags is not written, and
            // every other array must be at least as long as itemNames.
            out.writeByte(itemNames.length);
            for (int i = 0; i < itemNames.length; i++) {
                out.writeUTF(itemNames[i]);
                out.writeUTF(itemTexts[i]);
                out.writeShort(itemIds[i]);
                out.writeByte(itemTypes[i]);
                out.writeInt(itemCounts[i]);
            }
            RMS.save("NJlink", buf.toByteArray());
            out.close();
            // Runs only when the save did not throw.
            MainMenu.restoreLevelSelection();
        } catch (Exception ignored) {
        }
    }

    static {
        mode = 1;
        status = 0;
    }
}
