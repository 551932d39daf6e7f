package game19;

public class Dialogs {

    public static void awaitDialog() {
    }

    public static void showConnecting() {
    }

    public static int wakeIfPendingV() {
        return 0;
    }
}
