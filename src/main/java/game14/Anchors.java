package game14;

import javax.microedition.lcdui.Graphics;

/** The anchor points the drawing calls take, made of the javax Graphics ones. */
public final class Anchors {
    public static final int TOP_CENTER = Graphics.TOP | Graphics.HCENTER;
    public static final int TOP_RIGHT = Graphics.TOP | Graphics.RIGHT;
    public static final int BOTTOM_LEFT = Graphics.BOTTOM | Graphics.LEFT;
    public static final int BOTTOM_RIGHT = Graphics.BOTTOM | Graphics.RIGHT;
    public static final int BOTTOM_HCENTER = Graphics.BOTTOM | Graphics.HCENTER;
    public static final int LEFT_CENTER = Graphics.LEFT | Graphics.VCENTER;
    public static final int CENTER = Graphics.HCENTER | Graphics.VCENTER;
}
