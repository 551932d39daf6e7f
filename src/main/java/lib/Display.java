package lib;

import javax.microedition.lcdui.Displayable;

/**
 * A MIDlet's display: got once per MIDlet and handing every call on to the javax Display of that MIDlet.
 */
public final class Display {

    private final javax.microedition.midlet.MIDlet midlet;

    private Display(javax.microedition.midlet.MIDlet midlet) {
        this.midlet = midlet;
    }

    public static Display getDisplay(MIDlet midlet) {
        synchronized (midlet) {
            if (midlet.display == null) {
                midlet.display = new Display(midlet);
            }
            return midlet.display;
        }
    }

    private javax.microedition.lcdui.Display target() {
        return javax.microedition.lcdui.Display.getDisplay(midlet);
    }

    public void setCurrent(Displayable next) {
        target().setCurrent(next);
    }
}
