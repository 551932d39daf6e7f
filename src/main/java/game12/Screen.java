package game12;

public class Screen {
    public int upButton;
    public static int itemHeight;
    public static int blinkCounter;
    public static int touchedIndex;

    public static void init() {
    }

    public void update() {
    }

    public void tick() {
    }

    public void paint(ScaledGraphics p0) {
    }

    public void keyPressed(int p0) {
    }
    public MenuItem centerButton;

    public void show(String p0, MenuItem p1, Object p2, MenuItem p3) {
    }
}
