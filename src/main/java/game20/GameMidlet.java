/*
 * The MIDlet entry point: the constructor builds the game canvas, attaches the connection
 * listener, starts the game thread and shows the first screen, and startApp puts that canvas on
 * the display. Static fields hold shared settings and a station list that saveStations writes as
 * one record. Helpers open a platform URL and read bundled text resources.
 */
package game20;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import lib.Display;
import lib.MIDlet;

public class GameMidlet extends MIDlet {
    public static String statusText;
    public static int recordKey;
    public static byte mode;
    public static byte volume;
    public static GameMidlet instance;
    public static String[] stationNames;
    public static String[] stationUrls;
    public static short[] stationPorts;
    public static byte[] stationKinds;
    public static int[] stationSizes;
    public static byte[] scratchBuffer;

    @Override
    protected void startApp() {
        // Relies on the constructor, which runs first, having created GameCanvas.instance.
        Display.getDisplay(this).setCurrent(GameCanvas.instance);
    }

    public GameMidlet() {
        AppController.redirectOutput();
        GameCanvas.instance = new GameCanvas();
        ServerConnection.getInstance().setListener(Callback.getInstance());
        // Set before the game thread starts, so code on that thread can reach the MIDlet.
        instance = this;
        new MainCanvas().startGameThread();
        ScheduledUpdater.updateCounter = 0;
        MainCanvas.activeScreen = new RestartScreen();
    }

    @Override
    protected void destroyApp(boolean bl) {
    }

    public final void exitGame() {
        // Clearing the running flag lets the game loop stop before the platform destroys the
        // MIDlet.
        MainCanvas.running = false;
        System.gc();
        this.notifyDestroyed();
    }

    public static void openUrl(String string) {
        // An empty URL is ignored; after a successful request the MIDlet exits, and failures are
        // swallowed.
        if (string.equals("")) return;
        try {
            instance.platformRequest(string);
            instance.notifyDestroyed();
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static void saveStations() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);

        try {
            // The count is written as one byte, so 256 stations would be stored as 0; all parallel
            // arrays must be at least as long as stationNames.
            out.writeByte(stationNames.length);

            for (int i = 0; i < stationNames.length; ++i) {
                out.writeUTF(stationNames[i]);
                out.writeUTF(stationUrls[i]);
                out.writeShort(stationPorts[i]);
                out.writeByte(stationKinds[i]);
                out.writeInt(stationSizes[i]);
            }

            // Per station, the record holds name, URL, a 16-bit port, a kind byte and a 32-bit
            // size; any failure is silently dropped.
            RMS.save("NJlink", bytes.toByteArray());
            out.close();
            LevelSelectScreen2.restoreSelection();
        } catch (Exception e) {
        }

    }

    static {
        statusText = "";
        mode = 0;
        volume = 1;
        recordKey = 14444;
    }

    public static String readResourceText(String name) {
        // A leading slash makes the name absolute. A missing resource throws inside the try and
        // returns an empty string, and available() is taken as the full size.
        InputStream in = "".getClass().getResourceAsStream("/" + name);
        try {
            byte[] buf = new byte[in.available()];
            new DataInputStream(in).readFully(buf);
            return new String(buf, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void pauseApp() {
    }
}
