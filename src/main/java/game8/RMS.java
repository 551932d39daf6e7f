package game8;

public class RMS {
    public static int readInt(String p0) {
        return 0;
    }
    public static void save(String p0, int p1) {
    }
    public static void save(String p0, String p1) {
    }
    public static void putInt(String p0, int p1) {
    }
    public static void putBytes(String p0, byte[] p1) {
    }
    public static byte[] getBytes(String p0) {
        return null;
    }
    public static int getInt(String p0) {
        return 0;
    }
    public static void saveRMS(String p0, byte[] p1) {
    }
    public static byte[] loadRMS(String p0) {
        return null;
    }
    public static void deleteRMS(String p0) {
    }
    public static void writeInt(String p0, int p1) {
    }
    public static void write(String p0, byte[] p1) {
    }
    public static String readString(String p0) {
        return null;
    }
    public static void writeString(String p0, String p1) {
    }
    public static byte[] load(String p0) {
        return null;
    }
    public static String readRecord(String p0) {
        return null;
    }
    public static void writeRecord(String p0, int p1) {
    }
    public static void writeRecord(String p0, String p1) {
    }
    public static void save(String p0, byte[] p1) {
    }
    public static void write(String p0, String p1) {
    }
    public static void writeRecord(String p0, byte[] p1) {
    }
    public static byte[] read(String p0) {
        return null;
    }
    public static int loadInt(String p0) {
        return 0;
    }
    public static String loadString(String p0) {
        return null;
    }
    public static String readValue(String p0) {
        return null;
    }
    public static void writeValue(String p0, String p1) {
    }
    public static void saveRecord(String p0, byte[] p1) {
    }
    public static byte[] loadRecord(String p0) {
        return null;
    }
    public static void saveInt(String p0, int p1) {
    }
    public static void deleteAllResInNso() {
    }
    public static void clear() {
    }
    public static void put(String p0, String p1) {
    }
}
