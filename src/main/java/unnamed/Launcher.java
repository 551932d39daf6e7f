package unnamed;

public final class Launcher {
    // Only ever compared with itself, so the checks on it never fire.
    private static int opaque;

    public static void startTask(String title, String message, Button button, Button actionButton) {
        if (opaque != opaque) {
        }
        new Thread(new TaskRunner(message, title, message, button, actionButton)).start();
    }

    public static void startWatchdog() {
        if (opaque != opaque) {
        }
        ServerConnection.instance.connectThread.start();
    }
}
