package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class GameMidlet extends lib.MIDlet {
    public int F;
    public static GameMidlet app;
    public int clientType;
    public static String[] colorTable;
    public int distributorId;
    public static byte[] flags;
    public static int hintX;
    public static String host;
    public static int[] ids;
    public static GameMidlet instance;
    public static byte[] itemFlags;
    public static String[] itemIds;
    public static String[] itemNames;
    public static int[] itemOrder;
    public static byte[] itemTypes;
    public static short[] itemValues;
    public static byte[] kinds;
    public static short[] levels;
    public static lib.MIDlet midlet;
    public static String port;
    public static byte[] recordKinds;
    public static String[] recordNames;
    public static String[] recordOwners;
    public static byte[] recordRanks;
    public static short[] recordScores;
    public static int[] recordTimes;
    public static int selectedSlotKey;
    public static int selectedSlotTag;
    public static String[] servers;
    public static int[] slotKeys;
    public static int[] slotListIndex;
    public static String[] slotNames;
    public static int slotPathSelected;
    public static int[] slotPaths;
    public static int[] slotTags;
    public static int storageMode;
    public static String[] tags;
    public static void finishLoad() {}
    public void notifyDestroyed() {}
    public void platformRequest(String p0) {}
    public int readResource(String p0) { return 0; }
    public void reportFailure() {}
    public int writeBoolean(boolean p0) { return 0; }
    public Object writeBoolean(int p0) { return null; }
    public int writeByte(byte p0) { return 0; }
    public static int[] writeByte(int p0) { return null; }
    public int writeByte(short p0) { return 0; }
    public int writeInt(int p0) { return 0; }
    public int writeShort(int p0) { return 0; }
    public int writeShort(short p0) { return 0; }
    public int writeUTF(Object p0) { return 0; }
    public int writeUTF(String p0) { return 0; }
    public int write(byte p0) { return 0; }
    public int write(byte[] p0) { return 0; }
}
