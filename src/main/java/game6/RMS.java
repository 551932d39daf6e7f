package game6;

public class RMS {
    public static void clear() {
    }
    public static void deleteAllResInNso() {
    }
    public static void deleteRMS(String p0) {
    }
    public static String load() {
        return null;
    }
    public static String load(String p0) {
        return null;
    }
    public static byte[] loadData(String p0) {
        return null;
    }
    public static int loadInt(String p0) {
        return 0;
    }
    public static byte[] loadRMS(String p0) {
        return null;
    }
    public static byte[] loadRecord(String p0) {
        return null;
    }
    public String loadString(String p0) {
        return null;
    }
    public static String read(String p0) {
        return null;
    }
    public static byte[] readBytes(String p0) {
        return null;
    }
    public static int readInt(String p0) {
        return 0;
    }
    public static byte[] readRecord(String p0) {
        return null;
    }
    public static String readString(String p0) {
        return null;
    }
    public static void save(String p0, String p1) {
    }
    public static void save(String p0, byte[] p1) {
    }
    public static void saveData(String p0, byte[] p1) {
    }
    public static void saveInt(String p0, int p1) {
    }
    public static void saveRMS(String p0, byte[] p1) {
    }
    public static void saveRecord(String p0, byte[] p1) {
    }
    public static void saveString(String p0, String p1) {
    }
    public static void saveValue(String p0, int p1) {
    }
    public static void write(String p0, String p1) {
    }
    public static void write(String p0, byte[] p1) {
    }
    public static void writeBytes(String p0, byte[] p1) {
    }
    public static void writeInt(String p0, int p1) {
    }
    public static void writeRecord(String p0, String p1) {
    }
    public static void writeRecord(String p0, byte[] p1) {
    }
    public static void writeString(String p0, String p1) {
    }
}
