package game5;

public class RMS {
    // ---- members its callers use (generated; see report)
    public static int load(String arg0) { return 0; }
    public static void save(String arg0, byte[] arg1) { }
    public static Image read(String arg0) { return null; }
    public static void write(String arg0, byte[] arg1) { }
    public static void saveRMS(String arg0, byte[] arg1) { }
    public static int loadRMS(String arg0) { return 0; }
    public static void deleteRMS(String arg0) { }
    public static int loadInt(String arg0) { return 0; }
    public static void saveInt(String arg0, int arg1) { }
    public static void writeInt(String arg0, int arg1) { }
    public static int readString(String arg0) { return 0; }
    public static String readInt(String arg0) { return null; }
    public static void writeString(String arg0, String arg1) { }
    public static int loadBytes(String arg0) { return 0; }
    public static void saveBytes(String arg0, byte[] arg1) { }
    public static void save(String arg0, String arg1) { }
    public static void flush() { }
    public static void saveValue(String arg0, int arg1) { }
    public static void deleteAllResInNso() { }
    public static void writeSlot(String arg0, int arg1) { }
    public static void write(String arg0, String arg1) { }
    public static int loadString(String arg0) { return 0; }
    public static void saveString(String arg0, String arg1) { }
    public static void clearAll() { }
    public static int readRecord(String arg0) { return 0; }
    public static void saveRecord(String arg0, byte[] arg1) { }
    public static int loadRecord(String arg0) { return 0; }
    public static void storeInt(String arg0, int arg1) { }
    public static int readValue(String arg0) { return 0; }
    public static void reset() { }
    public static int getRecordCount(String arg0) { return 0; }
}
