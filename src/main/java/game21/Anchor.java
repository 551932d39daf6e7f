package game21;

import javax.microedition.lcdui.Graphics;

/** Anchor points for drawing an image at a point. */
public class Anchor {
    public static final int CENTER = Graphics.HCENTER | Graphics.VCENTER;
    public static final int LEFT_CENTER = Graphics.LEFT | Graphics.VCENTER;
    public static final int TOP_CENTER = Graphics.TOP | Graphics.HCENTER;
}
