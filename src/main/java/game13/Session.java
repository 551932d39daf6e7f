package game13;

public class Session {
    public static void sleepQuietly(int millis) {
        sleepQuietly((long) millis);
    }

    public static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /** The unit of the world that goes by the name, or null. */
    public static Unit findByName(String name) {
        java.util.Vector units = World.units;
        for (int i = 0; units != null && i < units.size(); i++) {
            Object o = units.elementAt(i);
            if (o instanceof Unit && name != null && name.equals(((Unit) o).displayName)) {
                return (Unit) o;
            }
        }
        return null;
    }

    public int expected;
    public static boolean failed;
    public static boolean flag;
    public static boolean halted;
    public static boolean ready;
    public int received;
    public int requestId;
    public static boolean started;
    /** Whether a sprite of the kind stands in the world. */
    public static boolean containsId(int id) {
        for (int i = 0; i < World.sprites.size(); i++) {
            Sprite sprite = (Sprite) World.sprites.elementAt(i);
            if (sprite != null && sprite.info.id == id) {
                return true;
            }
        }
        return false;
    }
    /** The connection's and menus' log line: does nothing, the game shows no such log. */
    public static void noop(String text) {
    }
    /** Stops the run: it is no longer started but halted, the automatic task ends and the dialogs close. */
    public static void shutdown() {
        started = false;
        halted = true;
        AutoPlay.setTask(null);
        MainCanvas.clearSelections();
    }
    /**
     * The connection closed late, or a task asks the run to go on: unless halted, the run's worker starts again
     * where it has not failed and an automatic task is set or the fire key's switch is on (Config.autoMode), else the canvas goes back to its start (MainCanvas.resume).
     */
    public static void updateState() {
        if (halted) {
            return;
        }
        if (!failed && (AutoPlay.task != null || Config.autoMode)) {
            startWorker();
        } else {
            MainCanvas.instance.resume();
        }
    }
    /**
     * Starts the run's worker unless the run is halted or failed: the run counts as started and the automatic
     * task steps again where it no longer does.
     */
    public static void startWorker() {
        if (halted || failed) {
            return;
        }
        started = true;
        if (AutoPlay.task != null && Selection.current != AutoPlay.task) {
            AutoPlay.task.start();
        }
    }
}
