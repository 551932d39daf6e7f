package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class GameSettings {
    public static boolean vibrateOn;
    public static boolean soundOn;
    public static String owner;
    public static String pageIds;
    public static int volume;
    public static int brightness;
    public static int difficulty;
    public static int lives;
    public static String itemIds;
    public static int retryCount;
    public static int loadCount;
    public static int failCount;
    public static int lastScreen;
    public static int sessionCounter;
    public static long timestamp;
    public static int pendingCount;
    public static BaseTask currentScreen;
    public static int[] getItemIds() { return null; }
    public static void save() { }
    public static void resetSession() { }
}
