package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class GameMidlet extends lib.MIDlet {
    public static MIDlet app;
    public static int clientType;
    public static int clientVersion;
    public static int[] codes;
    public static Object currentData;
    public static Object currentExtra;
    public static Object currentOption;
    public static byte defaultMode;
    public static byte[] entryBytes;
    public static byte[] entryFlags;
    public static String[] entryKeys;
    public static String[] entryNames;
    public static short[] entryNumbers;
    public static int[] entryOrder;
    public static byte[] entryStates;
    public static String[] entryTexts;
    public static byte[] entryTypes;
    public static int[] entryValues;
    public static byte[] extras;
    public static int hintX;
    public static String[] hosts;
    public static MIDlet instance;
    public static byte[] kinds;
    public static Object[] levelData;
    public static Object[] levelExtras;
    public static int[] levelListPositions;
    public static String[] levelNames;
    public static Object[] levelOptions;
    public static short[] levels;
    public static MIDlet midlet;
    public static String[] names;
    public static int runMode;
    public static String[] titles;
    public static void onEntriesLoaded() {
        
    }
    public static String readData(String p0) {
        return null;
    }
}
