package game7;

import javax.microedition.lcdui.Image;

/**
 * The connection's listener, which also turns stored image bytes into images. The packet types it
 * would dispatch on are among the hidden constants: incoming packets wait in the inbox, and the
 * loader thread hands the level packets on.
 */
public class ImageDecoder implements Runnable {
    /** Words that WordFilter masks; filled where the server sends them. */
    public static SyncVector blockedWords = new SyncVector();
    /** The packets received and not yet handled. */
    public static SyncVector inbox = new SyncVector();
    /** The packet types of the level data (hidden). */
    private static byte[] levelTypes;

    /** The image held in the bytes, or null when there are none or they are not an image. */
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

    public static Image decode(byte[] data) {
        return createImage(data);
    }

    /** The form of a name that saved lists compare. */
    public static String decode(String name) {
        return name == null ? "" : name.trim();
    }

    /** One packet from the server: it waits for the loader thread. */
    public void handleMessage(Message message) {
        inbox.addElement(message);
        synchronized (inbox) {
            inbox.notifyAll();
        }
    }

    /** The connection was lost: the packets not handled are dropped. */
    public void reconnect() {
        inbox.removeAllElements();
    }

    /** The loader thread: hands each level packet to LevelLoader as it comes. */
    public void run() {
        while (true) {
            Message message = null;
            synchronized (inbox) {
                if (inbox.size() == 0) {
                    try {
                        inbox.wait(1000L);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (inbox.size() > 0) {
                    message = (Message) inbox.elementAt(0);
                    inbox.removeElementAt(0);
                }
            }
            if (message != null) {
                for (int i = 0; i < levelTypes.length; i++) {
                    if (message.type == levelTypes[i]) {
                        LevelLoader.loadLevel(message);
                    }
                }
            }
        }
    }
}
