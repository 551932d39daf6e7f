package game6;

public class RecordLoader {
    public static void restoreSelection() {
    }
}
