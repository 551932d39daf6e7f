package game12;

public class Screen {
    public static int itemHeight;
    public static int blinkCounter;
    public static int touchedIndex;

    public static void init() {
    }


    public void show(String p0, MenuItem p1, Object p2, MenuItem p3) {
    }
}
