package game11;

import javax.microedition.lcdui.Image;

// The connection's listener and the loader thread: packets the reader hands over are queued
// and loaded one by one by the thread GameScreen starts; it also turns stored bytes into
// images and names into the form the saved lists keep.
public class Encoder implements Runnable {
    // Words names may not hold (NameFilter); the server's list, none until it is sent.
    public static java.util.Vector blockedWords = new java.util.Vector();

    private static final SyncVector pending = new SyncVector();
    private static boolean connectionLost;

    public Encoder() {
        if (ServerConnection.getInstance() != null) {
            ServerConnection.getInstance().setListener(this);
        }
    }

    public void handleMessage(Message message) {
        synchronized (pending) {
            pending.addElement(message);
            pending.notifyAll();
        }
    }

    public void onConnectionLost() {
        connectionLost = true;
        synchronized (pending) {
            pending.notifyAll();
        }
    }

    // Loads the queued packets until the connection is lost.
    public void run() {
        connectionLost = false;
        while (!connectionLost) {
            Message message = null;
            synchronized (pending) {
                if (pending.size() == 0) {
                    try {
                        pending.wait(1000L);
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
                message = (Message) pending.elementAt(0);
                pending.removeElementAt(0);
            }
            try {
                LevelLoader.loadAll(message);
            } catch (Exception e) {
            }
        }
    }

    // The image the bytes hold, or null when there are none or they hold no image.
    public static Image createImage(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            return Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    public static Image decodeImage(byte[] data) {
        return createImage(data);
    }

    // Names go out as they are typed; a null name gives an empty one.
    public static String encode(String name) {
        return name == null ? "" : name;
    }
}
