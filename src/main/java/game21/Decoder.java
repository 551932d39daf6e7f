package game21;

import javax.microedition.lcdui.Image;

public class Decoder implements Runnable {
    public static SyncVector filterWords;
    public static Decoder createDecoder() { return new Decoder(); }
    /** Makes an image of stored or received image bytes. */
    public static Image decode(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }
    public void dispatch(PacketBuffer p0) {}
    /** The loader thread the splash scene starts: the saved settings are read back meanwhile. */
    public void run() {
        AppHost.loadSaveState();
    }
    /** The connection closed: the game goes back to its main menu. */
    public void stop() {
        GameScreen.showMainMenu();
    }
}
