package game19;

public class RMS {

    public static void clear() {
    }

    public static void clearAll() {
    }

    public static void commit() {
    }

    public static void deleteAllResInNso() {
    }

    public static void deleteRMS(String a0) {
    }

    public static int getInt(String a0) {
        return 0;
    }

    public static String load(String a0) {
        return null;
    }

    public static int loadInt(String a0) {
        return 0;
    }

    public static byte[] loadRMS(String a0) {
        return null;
    }

    public static int loadRecord(String a0) {
        return 0;
    }

    public static void putInt(String a0, int a1) {
    }

    public static String read(String a0) {
        return null;
    }

    public static byte[] readBytes(String a0) {
        return null;
    }

    public static int readFlag(String a0) {
        return 0;
    }

    public static int readInt(String a0) {
        return 0;
    }

    public static void readRecord(String a0) {
    }

    public static void save(String a0, String a1) {
    }

    public static void save(String a0, byte[] a1) {
    }

    public static void saveInt(String a0, int a1) {
    }

    public static void saveRMS(String a0, byte[] a1) {
    }

    public static int saveRecord(String a0, byte[] a1) {
        return 0;
    }

    public static int size(String a0) {
        return 0;
    }

    public static void write(String a0, String a1) {
    }

    public static void write(String a0, byte[] a1) {
    }

    public static void writeBytes(String a0, byte[] a1) {
    }

    public static void writeFlag(String a0, int a1) {
    }

    public static void writeInt(String a0, int a1) {
    }

    public static void writeNumber(String a0, int a1) {
    }

    public static void writeRecord(String a0, String a1) {
    }

    public static void writeRecord(String a0, byte[] a1) {
    }

    public static void writeString(String a0, String a1) {
    }
}
