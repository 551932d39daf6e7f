package game16;

import java.util.*;
import javax.microedition.lcdui.*;

public class World {
    public static Object frameDurations;
    public static int hoverBackground;
    public static int normalBackground;
    public static int progress;
    public static int viewHeight;
    public static void blendMode(boolean p0) {}
    public static Object getBus() { return null; }
}
