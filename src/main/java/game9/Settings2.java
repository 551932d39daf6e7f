package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Settings2 {
    public static boolean overrideXSet;
    public static int overrideX;
    public static boolean overrideYSet;
    public static int overrideY;
    public static boolean refreshEnabled;
    public static boolean lowGraphics;
    public static int width;
    public static int height;
    public static boolean enabled;
    public static boolean modeEnabled;
    public static int speedSetting;
    public static Roamer screen;
    public static long resetTimeB;
    public static long resetTimeA;
    public static long lastChangeTime;
    public static boolean simpleMode;
    public static int graphicsMode;
    public static int frameDelay;
    public static long timeoutMs;
    public static boolean compactMode;
    public static Object current;
    public static void stop() { }
    public static void resetDefaults() { }
    public static void resetCustom() { }
    public static void setHudVisible(boolean a0) { }
    public static Message findUnit(int a0) { return null; }
    public static int countUnits() { return 0; }
}
