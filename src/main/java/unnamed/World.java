package unnamed;

import java.util.Vector;

public class World {
    public static int cameraX;
    public static int cameraY;
    public static Batch[] effect;
    public static Vector mobs;
    public static Vector monsters;
    public static Vector units;
    public static int viewHeight;
    public static int viewWidth;
    public static int visibleEndX;
    public static int visibleEndY;
    public static int visibleStartX;
    public static int visibleStartY;
    public static Player findPlayer(int a0) { return null; }
}
