package game23;

public class RMS {
// GEN-BEGIN
    public static void clear() {
    }
    public static void deleteAllResInNso() {
    }
    public static void deleteRMS(String a0) {
    }
    public static byte[] getBytes(String a0) { return null;
    }
    public static int getInt(String a0) { return 0;
    }
    public static String getString(String a0) { return null;
    }
    public static void init() {
    }
    public static byte[] load(String a0) { return null;
    }
    public static byte[] loadBytes(String a0) { return null;
    }
    public static int loadInt(String a0) { return 0;
    }
    public static byte[] loadRMS(String a0) { return null;
    }
    public static String loadString(String a0) { return null;
    }
    public static void putInt(String a0, int a1) {
    }
    public static void putString(String a0, String a1) {
    }
    public static byte[] read(String a0) { return null;
    }
    public static int readInt(String a0) { return 0;
    }
    public static byte[] readRecord(String a0) { return null;
    }
    public static void reset() {
    }
    public static void save(String a0, String a1) {
    }
    public static void save(String a0, byte[] a1) {
    }
    public static void saveBytes(String a0, byte[] a1) {
    }
    public static void saveInt(String a0, int a1) {
    }
    public static void saveRMS(String a0, byte[] a1) {
    }
    public static void saveString(String a0, String a1) {
    }
    public static void setBytes(String a0, byte[] a1) {
    }
    public static void setInt(String a0, int a1) {
    }
    public static void setString(String a0, String a1) {
    }
    public static void store(String a0, int a1) {
    }
    public static void storeInt(String a0, int a1) {
    }
    public static void write(String a0, String a1) {
    }
    public static void write(String a0, byte[] a1) {
    }
    public static void write(String a0, int a1) {
    }
    public static void writeInt(String a0, int a1) {
    }
    public static void writeRecord(String a0, byte[] a1) {
    }
// GEN-END
}
