package game20;

import javax.microedition.lcdui.Image;

/** Images from stored bytes, and the names that saved lists compare. */
public final class ImageLoader implements Runnable {
    /** Words that TextFilter masks; filled where the server sends them. */
    public static SynchronizedVector blockedWords = new SynchronizedVector();

    /** Loads the map images in the background while GameCanvas2 shows. */
    public void run() {
        TileMap2.loadImages();
    }

    public static Image createImage(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    public static String normalizeName(String name) {
        return name == null ? "" : name.trim();
    }
}
