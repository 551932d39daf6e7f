package game19;

public class Dialogs {

    /** The connection being opened (Config.connect) starts its connect thread. */
    public static void showConnecting() {
        Config.instance.connectThread.start();
    }
}
