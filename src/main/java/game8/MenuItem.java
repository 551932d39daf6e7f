package game8;

public class MenuItem {
    public MenuItem(String p0, ValueListener p1, int p2, Object p3) {
    }
    public MenuItem(String p0, ValueListener p1, int p2, Object p3, int p4, int p5) {
    }
    public MenuItem(String p0, int p1) {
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
    public static String text;
    public String label;
    public int icon;
    public int width;
    public int height;
    public void paint(ScaledGraphics p0) {
    }
    public static String[] lines;
    public int action;
    public int listener;
    public int data;
    public void activate() {
    }
    public int boundsWidth;
    public int boundsHeight;
}
