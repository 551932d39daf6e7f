/*
 * Serves as the application entry point: the constructor creates the display canvas, wires the
 * network listener, starts the game loop thread and sets the intro scene, and startApp shows that
 * canvas. Static helpers open a platform URL, read a classpath resource as text, and store the
 * link tables to record storage.
 */
package game22;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import lib.Display;
import lib.MIDlet;

public class GameMidlet
extends MIDlet {
    public static GameMidlet instance;
    public static int magic = 14444;
    public static byte mode = 1;
    public static byte flags = 0;
    public static String url = "";
    public static String[] linkNames;
    public static String[] linkTargets;
    public static short[] linkPorts;
    public static byte[] linkTypes;
    public static int[] linkIds;
    public static byte[] cachedBytes;

    public GameMidlet() {
        // Output is redirected before anything else is built, so messages printed during startup
        // already follow the redirect.
        Launcher.redirectOutput();
        GameCanvas2.instance = new GameCanvas2();
        NetworkClient.getInstance().setListener(TextNormalizer.getInstance());
        instance = this;
        // The instance is published before the loop thread starts, so code on that thread can
        // reach it through the static field.
        new GameCanvas().startThread();
        SessionState.counter = 0;
        GameCanvas.currentScene = new IntroScreen();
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

    public final void exit() {
        // Clearing the flag stops the game loop before the application is reported as destroyed.
        GameCanvas.running = false;
        System.gc();
        this.notifyDestroyed();
    }

    public static void openUrl(String address) {
        // An empty address does nothing. Any failure from the platform request is swallowed, and
        // in that case the application is not closed.
        if (!address.equals("")) {
            try {
                instance.platformRequest(address);
                instance.notifyDestroyed();
                return;
            }
            catch (Exception exception) {
                return;
            }
        }
    }

    public static String readResource(String name) {
        String content;
        // A missing resource makes getResourceAsStream return null; the resulting exception inside
        // the try turns into an empty string, as does any read or decoding error.
        InputStream inputStream = "".getClass().getResourceAsStream("/" + name);
        try {
            byte[] data = new byte[inputStream.available()];
            new DataInputStream(inputStream).readFully(data);
            content = new String(data, "UTF-8");
        }
        catch (Exception exception) {
            content = "";
        }
        return content;
    }

    public static void saveLinks() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            // The count is written as one byte, so only its low eight bits are stored. The other
            // four arrays are indexed by linkNames, so each must be at least as long.
            dataOutputStream.writeByte(linkNames.length);
            int i = 0;
            while (i < linkNames.length) {
                dataOutputStream.writeUTF(linkNames[i]);
                dataOutputStream.writeUTF(linkTargets[i]);
                dataOutputStream.writeShort(linkPorts[i]);
                dataOutputStream.writeByte(linkTypes[i]);
                dataOutputStream.writeInt(linkIds[i]);
                ++i;
            }
            RMS.write("NJlink", byteArrayOutputStream.toByteArray());
            dataOutputStream.close();
            // Skipped when any write fails, because the exception returns early.
            SlotMenu.restoreSelection();
        }
        catch (Exception exception) {
            return;
        }
    }

    public static String appVersion;
    public static String buildNumber;
}
