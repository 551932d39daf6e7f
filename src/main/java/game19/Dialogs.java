package game19;

public class Dialogs {

    public static void showConnecting() {
    }
}
