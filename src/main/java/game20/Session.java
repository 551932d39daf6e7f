package game20;

import javax.microedition.lcdui.Image;

/** The other clients on the map the minimap shows, and the minimap's icon. */
public final class Session {
    public static SynchronizedVector clients = new SynchronizedVector();
    public static Image minimapIcon;

    private Session() {
    }
}
