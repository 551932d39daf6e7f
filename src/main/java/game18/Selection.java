package game18;

public class Selection {
    public static boolean hasSelection() {
        // STUB
        return false;
    }

}
