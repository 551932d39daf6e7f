package game23;

public class RecordManager {
// GEN-BEGIN
    public static void loadRecords() {
    }
    public static void syncArrays() {
    }
// GEN-END
}
