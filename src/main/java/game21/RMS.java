package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class RMS {
    public static void clearAll() {}
    public static void deleteRMS(String p0) {}
    public static byte[] getBytes(String p0) { return null; }
    public static byte[] load(String p0) { return null; }
    public static byte[] loadBytes(String p0) { return null; }
    public static void loadInt(String p0) {}
    public static byte[] loadRMS(String p0) { return null; }
    public static String loadString(String p0) { return null; }
    public static void putBytes(String p0, byte[] p1) {}
    public static void putInt(String p0, int p1) {}
    public static byte[] read(String p0) { return null; }
    public static byte[] readBytes(String p0) { return null; }
    public static int readInt(String p0) { return 0; }
    public static byte[] readRecord(String p0) { return null; }
    public static String readString(String p0) { return null; }
    public static void reset() {}
    public static void save() {}
    public static void save(String p0, String p1) {}
    public static void save(String p0, byte[] p1) {}
    public static void saveBytes(String p0, byte[] p1) {}
    public static void saveInt(String p0, int p1) {}
    public static void saveRMS(String p0, byte[] p1) {}
    public static void saveString(String p0, String p1) {}
    public static void write(String p0, String p1) {}
    public static void write(String p0, byte[] p1) {}
    public static void writeBytes(String p0, byte[] p1) {}
    public static void writeFlag(String p0, int p1) {}
    public static void writeInt(String p0, int p1) {}
    public static void writeRecord(String p0, String p1) {}
    public static void writeRecord(String p0, byte[] p1) {}
    public static void writeString(String p0, String p1) {}
}
