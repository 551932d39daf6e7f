package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class GameLogic {
    public static boolean valuesEnabled;
    public static int firstValue;
    public static int secondValue;
    public static int thirdValue;
    public static int fourthValue;
    public static int combinedValue;
    public static boolean valuesActive;
    public static boolean useFirstSource;
    public static int entryMode;
    public static String targetName;
    public static SyncVector entries = new SyncVector();
    public static void applyEntries() { }
    public static void saveEntries() { }
    public static int combine(int a0, int a1) { return 0; }
}
