package game13;

public class SelectionStore {
    public static int[] parseIds(String a0) { return null;
    }
}
