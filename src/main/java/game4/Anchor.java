package game4;

import javax.microedition.lcdui.Graphics;

/** The anchor points of drawImage, as the map screen names them. */
public class Anchor {
    public static final int center = Graphics.HCENTER | Graphics.VCENTER;
    public static final int leftCenter = Graphics.LEFT | Graphics.VCENTER;
    public static final int topCenter = Graphics.TOP | Graphics.HCENTER;
}
