package game23;

public class SelectionStore {
// GEN-BEGIN
    public static int[] parseIds(String a0) { return null;
    }
// GEN-END
}
