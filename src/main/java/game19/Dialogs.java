package game19;

public class Dialogs {

    /** The connection being opened (Config.connect) starts its connect thread, as the counterparts' connect does. */
    public static void showConnecting() {
        Config.instance.connectThread.start();
    }
}
