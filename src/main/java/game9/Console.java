package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Console {
    public static Console instance;
    public static int messageTimer;
    public static BaseTask currentTask;
    public static int spawnX;
    public static int spawnY;
    public static Object screen;
    public static int mapIndex;
    public static boolean pendingNotice;
    public static int[] mapIds;
    public static boolean customMode;
    public static BaseTask activeTask;
    public static BaseTask activeAction;
    public static boolean silent;
    public static int settingOne;
    public static int settingTwo;
    public static int settingThree;
    public static int settingFour;
    public static int settingFive;
    public static int settingSix;
    public static BaseTask current;
    public static boolean extraEnabled;
    public static Object activeSession;
    public static long firstDelay;
    public static long secondDelay;
    public static int countA;
    public static int countB;
    public static boolean flagA;
    public static boolean flagB;
    public static int speed;
    public static int score;
    public static boolean autoMode;
    public static int extraValue;
    public static int difficulty;
    public static boolean flagC;
    public static boolean flagD;
    public static int modeIndex;
    public static SimpleTask fastTask;
    public static SimpleTask slowTask;
    public static SimpleTask resetTask;
    public static int[] pickedMaps;
    public static int[] mapList;
    public static int displayMode;
    public static int intervalSec;
    public static int goal;
    public static BaseTask activeMode;
    public static boolean showDetails;
    public static boolean busy;
    public static boolean autoAttack;
    public static boolean showWaypoints;
    public static SyncVector[] waypointX;
    public static SyncVector[] waypointY;
    public static int selectedWaypoint;
    public static int extraOne;
    public static int extraTwo;
    public static int extraThree;
    public static Object pendingTarget;
    public static long repeatDelay;
    public static int repeatLimit;
    public static boolean lookupActive;
    public boolean active;
    public static String[] split(String a0, String a1) { return null; }
    public static void print(String a0) { }
    public static int pendingCount() { return 0; }
    public static int activeCount() { return 0; }
    public static void refresh() { }
    public static void flush() { }
    public static void names(String a0) { }
    public static void showMessage(String a0) { }
    public static void prepare() { }
    public static void notifyDone() { }
    public static int getSupply() { return 0; }
    public static int getGold() { return 0; }
    public static String getVersion() { return null; }
    public static void setStatus(String a0) { }
    public static String getSavedText() { return null; }
    public static void startTask(BaseTask a0) { }
    public static void clearPickedMaps() { }
    public static void clearMaps() { }
    public static void setDifficulty(int a0) { }
    public static int attackCount() { return 0; }
    public static void finishTask(boolean a0) { }
    public static boolean hasItem(int a0) { return false; }
    public static EntityInfo getItem(int a0) { return null; }
    public static boolean canReturn() { return false; }
    public static int itemCount() { return 0; }
    public static void nextTask() { }
    public static void holdPosition() { }
    public static void enqueue(BaseTask a0) { }
    public static boolean canUse(int a0) { return false; }
    public static void logEntry(String a0) { }
    public static boolean isIgnored(String a0) { return false; }
    public static void open(int a0, int a1) { }
    public static void selectEntry(int a0, int a1) { }
    public static void addAttack(Message a0) { }
    public static void removeAttack(Message a0) { }
    public static void removePickedMap(int a0) { }
    public static void removeMap(int a0) { }
    public static void setSavedText(String a0) { }
    public static void addTracked(int a0) { }
    public static void removeTracked(int a0) { }
    public static void addMap(int a0) { }
    public static void addPickedMap(int a0) { }
}
