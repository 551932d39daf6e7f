package game8;

import javax.microedition.lcdui.Image;

public class MenuItem {
    public MenuItem(String p0, ValueListener p1, int p2, Object p3) {
    }
    public MenuItem(String p0, ValueListener p1, int p2, Object p3, int p4, int p5) {
    }
    public MenuItem(String p0, int p1) {
    }
    public MenuItem(String p0, int p1, int p2, int p3) {
    }
    public MenuItem(String p0, int p1, Object p2) {
    }
    public static void dispatch() {
    }
    public int x;
    public int y;
    public boolean checkTouch() {
        return false;
    }
    public String text;
    public String label;
    public Image icon;
    public int width;
    public int height;
    public void paint(ScaledGraphics p0) {
    }
    public static String[] lines;
    public int action;
    public ValueListener listener;
    public Object data;
    public void activate() {
    }
    public int boundsWidth;
    public int boundsHeight;
}
