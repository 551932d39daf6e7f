package unnamed;

public class World {
    public static int cameraX;
    public static int cameraY;
    public static int[] effect;
    public static Object mobs;
    public static Object monsters;
    public static Object units;
    public static int viewHeight;
    public static int viewWidth;
    public static int visibleEndX;
    public static int visibleEndY;
    public static int visibleStartX;
    public static int visibleStartY;
    public static Player findPlayer(int a0) { return null; }
}
