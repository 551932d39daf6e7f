package game4;

public class RMS {

    public static void clear() {
    }

    public static void deleteAllResInNso() {
    }

    public static void deleteRMS(String a0) {
    }

    public static String encodeValue(String a0) {
        return null;
    }

    public static int getInt(String a0) {
        return 0;
    }

    public static byte[] load(String a0) {
        return null;
    }

    public static byte[] loadBytes(String a0) {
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

    public static String loadString(String a0) {
        return null;
    }

    public static void open() {
    }

    public static void putInt(String a0, int a1) {
    }

    public static byte[] read(String a0) {
        return null;
    }

    public static byte[] readBytes(String a0) {
        return null;
    }

    public static String readInt(String a0) {
        return null;
    }

    public static String readString(String a0) {
        return null;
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

    public static void saveValue(String a0, int a1) {
    }

    public static void write(String a0, String a1) {
    }

    public static void writeBytes(String a0, byte[] a1) {
    }

    public static void writeFlag(String a0, int a1) {
    }

    public static void writeInt(String a0, int a1) {
    }

    public static void writeString(String a0, String a1) {
    }
}
