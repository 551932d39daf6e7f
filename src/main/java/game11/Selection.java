package game11;

public class Selection extends Task {
    public static boolean hasSelection() {
        return false;
    }
    public static java.util.Vector creatures;
}
