package unnamed;

public final class Launcher {
    // Only ever compared with itself, so the checks on it never fire.
    private static int opaque;

    public static void startTask(String str, String str1, Button button, Button button1) {
        if (opaque != opaque) {
        }
        new Thread(new TaskRunner(str1, str, str1, button, button1)).start();
    }

    public static void startWatchdog() {
        if (opaque != opaque) {
        }
        ServerConnection.instance.connectThread.start();
    }
}
