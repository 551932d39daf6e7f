package game18;

public class SelectionStore {
    public static int[] parseIndexes(String arg0) { // pageIds = SelectionStore.parseIndexes(extraText);
        // STUB
        return null;
    }

}
