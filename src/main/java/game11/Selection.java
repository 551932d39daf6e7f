package game11;

public class Selection {
    public static int hasSelection() {
        return 0;
    }
    public static java.util.Vector creatures;
}
