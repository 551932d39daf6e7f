package game6;

public class RecordStore2 {
    public static String read(String name) {
        return RMS.read(name);
    }
    public static void write(String name, String value) {
        RMS.write(name, value);
    }
}
