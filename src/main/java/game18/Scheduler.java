package game18;

public class Scheduler {
    /** the last lines the tasks and the connection logged */
    public static java.util.Vector log = new java.util.Vector();

    public static void clearLog(String line) {
        synchronized (log) {
            if (log.size() >= 50) {
                log.removeElementAt(0);
            }
            log.addElement(line);
        }
    }
    /** the player of that name in the world, if any */
    public static Player findTaskByName(String name) {
        if (World.players == null || name == null) {
            return null;
        }
        for (int i = 0; i < World.players.size(); i++) {
            Object o = World.players.elementAt(i);
            if (o instanceof Player && name.equals(((Player) o).name)) {
                return (Player) o;
            }
        }
        return null;
    }
    /** the countdown's end starts the task worker */
    public static void onCountdownEnd() {
        start();
    }
    /** after the connection closed: unless stopped or paused, the running task goes on */
    public static void reconnect() {
        if (stopped || paused) {
            return;
        }
        if (Network.currentTask != null) {
            start();
        }
    }
    public static void sleep(int ms) {
        sleep((long) ms);
    }
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
    /** starts the worker that steps the running task (ToolMenu's), unless stopped or paused */
    public static void start() {
        if (stopped || paused) {
            return;
        }
        started = true;
        ToolMenu.startWorker();
    }
    /** the state is looked at again: the running task goes on unless stopped or paused */
    public static void tick() {
        reconnect();
    }
    /** the stop: the worker ends with the running task, and stays stopped */
    public static void trigger() {
        started = false;
        stopped = true;
        Network.currentTask = null;
        Network.taskQueue.removeAllElements();
    }
    public static boolean flagged;
    public static boolean paused;
    public static boolean pending;
    public static boolean reconnectRequested;
    public static boolean started;
    public static boolean stopped;
    /**
     * Asks the world again (its three-value request), then sends the place of each unit of the kind the
     * table names, with a pause and the camera's step after each; empty slots of World.units are
     * passed over.
     */
    public static void refreshTasks() {
        NetworkSender.getInstance().sendByteTriple2(constants[5], constants[0], constants[0]);
        ThreadPauser.pauseTwoSeconds();
        if (World.units != null) {
            for (int i = constants[0]; i < World.units.length; i++) {
                if (World.units[i] != null && World.units[i].info.id == constants[6]) {
                    NetworkSender.getInstance().sendBytesWithShort(World.units[i].x, World.units[i].y, constants[1]);
                    ThreadPauser.pauseTwoSeconds();
                    World.advance();
                }
            }
        }
    }
    /** the refresh's constant table: hidden data, no values */
    private static int[] constants;
}
