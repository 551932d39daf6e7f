/*
 * Boots the game as a platform MIDlet. The constructor sets up the canvas, the server listener and
 * the render thread and queues the boot screen, and startApp shows the canvas. Static helpers open
 * links, read bundled text and persist the save list to the record store.
 */
package game9;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import lib.Display;
import lib.MIDlet;

public class GameMidlet extends MIDlet
{
    public static byte mode = 1;
    public static String lastUrl = "";
    public static byte flag = 0;
    public static int seed = 14444;
    /**
     * Assigned in the constructor before the main canvas thread starts; the static helpers reach
     * platform calls through it.
     */
    public static GameMidlet instance;
    /**
     * Parallel arrays with one slot per save entry, written together by saveRecords; each must be
     * at least as long as saveNames.
     */
    public static String[] saveNames;
    public static String[] saveTypes;
    public static short[] saveShorts;
    public static byte[] saveBytes;
    public static int[] saveInts;
    public static byte[] extraBytes;
    
    public GameMidlet() {
        GameRuntime.redirectOutput();
        GameCanvas.instance = new GameCanvas();
        ServerConnection.getInstance().setListener(ImageDecoder.getInstance());
        GameMidlet.instance = this;
        new MainCanvas().startThread();
        GameTicker.elapsedTicks = 0;
        MainCanvas.currentScreen = new BootScreen();
    }
    
    @Override
    protected void destroyApp(final boolean b) {
    }
    
    @Override
    protected void pauseApp() {
    }
    
    @Override
    protected void startApp() {
        Display.getDisplay(this).setCurrent(GameCanvas.instance);
    }
    
    public final void exitGame() {
        MainCanvas.running = false;
        System.gc();
        notifyDestroyed();
    }
    
    /**
     * An empty string does nothing. If the request throws, the app is not told to close and keeps
     * running.
     */
    public static void openUrl(final String s) {
        if (!s.equals("")) {
            try {
                GameMidlet.instance.platformRequest(s);
                GameMidlet.instance.notifyDestroyed();
            }
            catch (Exception ex) {}
        }
    }
    
    public static String readResource(final String str) {
        // Looks the name up from the classpath root; a missing resource gives a null stream, whose
        // exception is caught and turned into "".
        final InputStream resourceAsStream = "".getClass().getResourceAsStream("/" + str);
        String s;
        try {
            final byte[] b = new byte[resourceAsStream.available()];
            new DataInputStream(resourceAsStream).readFully(b);
            s = new String(b, "UTF-8");
        }
        catch (Exception ex) {
            s = "";
        }
        return s;
    }
    
    public static void saveRecords() {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            // The count is one byte, so only its low eight bits are stored; each entry then
            // follows as two UTF strings, a short, a byte and an int.
            dataOutputStream.writeByte(GameMidlet.saveNames.length);
            for (int i = 0; i < GameMidlet.saveNames.length; ++i) {
                dataOutputStream.writeUTF(GameMidlet.saveNames[i]);
                dataOutputStream.writeUTF(GameMidlet.saveTypes[i]);
                dataOutputStream.writeShort(GameMidlet.saveShorts[i]);
                dataOutputStream.writeByte(GameMidlet.saveBytes[i]);
                dataOutputStream.writeInt(GameMidlet.saveInts[i]);
            }
            RMS.save("NJlink", byteArrayOutputStream.toByteArray());
            dataOutputStream.close();
            // Reached only after the save returns; any exception skips it and is swallowed.
            GameSelectScreen.restoreSelection();
        }
        catch (Exception ex) {}
    }
    public static String[] options;
}
