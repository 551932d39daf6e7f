package game19;

public class QuickActions {

    public static void open() {
    }
}
