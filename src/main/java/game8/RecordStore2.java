package game8;

public class RecordStore2 {
    public static void writeValue(String p0, int p1) {
    }
    public static void clearAll() {
    }
    public static int readValue(String p0) {
        return 0;
    }
}
