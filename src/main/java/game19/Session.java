package game19;

public class Session {
    public static Object active;

    public static void reset() {
        // The connection is closed (the reconnect entry closes it before it connects again).
        Config.getInstance().shutdown();
    }

    public static void restart() {
        // Stops the automatic play: the running task ends and the worker holds.
        SessionManager.paused = true;
        Task.clear();
        Task.finish(true);
    }

    public static void setEnabled(boolean enabled) {
        // Connects again to the address of the network settings.
        if (Network.address != null) {
            Config.getInstance().connect(Network.address);
        }
    }

    /** The connection shuts down: the running task stops (its step count is returned). */
    public int flush() {
        return Settings.activeTask == null ? 0 : Settings.activeTask.stop(true);
    }
}
