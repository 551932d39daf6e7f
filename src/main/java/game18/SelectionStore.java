package game18;

public class SelectionStore {
    public static int[] parseIndexes(String arg0) {
        // STUB
        return null;
    }

}
