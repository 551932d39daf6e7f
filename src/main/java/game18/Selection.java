package game18;

public class Selection {
    public static boolean hasSelection() { // if (Selection.hasSelection()) {
        // STUB
        return false;
    }

}
