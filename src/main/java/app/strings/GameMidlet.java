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
    public static int currentData;
    public static int currentExtra;
    public static int currentOption;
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
    public static int[] hosts;
    public static MIDlet instance;
    public static byte[] kinds;
    public static int[] levelData;
    public static int[] levelExtras;
    public static int[] levelListPositions;
    public static String[] levelNames;
    public static int[] levelOptions;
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
