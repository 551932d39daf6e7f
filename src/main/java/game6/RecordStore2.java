package game6;

public class RecordStore2 {
    public static String read(String p0) {
        return null;
    }
    public static void write(String p0, String p1) {
    }
}
