package game22;

public class Anchor {
    public static final int TOP_CENTER = javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.HCENTER;
    public static final int LEFT_CENTER = javax.microedition.lcdui.Graphics.LEFT | javax.microedition.lcdui.Graphics.VCENTER;
    public static final int CENTER = javax.microedition.lcdui.Graphics.HCENTER | javax.microedition.lcdui.Graphics.VCENTER;
}
