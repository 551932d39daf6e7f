package game19;

public class SessionManager {
    public static boolean failed;
    public static boolean paused;
    public static boolean stopped;

    public static Actor findLevel(String name) {
        // The actor of the world with the name.
        for (int i = 0; i < World.actors.size(); i++) {
            Actor actor = (Actor) World.actors.elementAt(i);
            if (actor != null && actor.name != null && actor.name.equals(name)) {
                return actor;
            }
        }
        return null;
    }

    public static boolean hasEntry(int itemId) {
        // An item of the id lies on the ground of the map.
        for (int i = 0; i < World.sprites.size(); i++) {
            Sprite2 sprite = (Sprite2) World.sprites.elementAt(i);
            if (sprite != null && sprite.frames != null && sprite.frames.itemId == itemId) {
                return true;
            }
        }
        return false;
    }

    // The log line is dropped: this build keeps no log.
    public static Object ignore(String line) {
        return null;
    }

    public static void pause(int millis) {
        pause((long) millis);
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }

    // The respawn at the map's revive objects: their ids and the request's opcode are in the hidden
    // tables, so nothing is sent here.
    public static void reloadAll() {
    }

    public static void resume() {
        // Picks the automatic play up again where a task waits, unless it was stopped or is paused.
        if (stopped || paused) {
            return;
        }
        if (Settings.activeTask != null || GameSettings.currentScreen != null) {
            start36();
        }
    }

    public static boolean saveFlag(boolean enabled, String optionName, String recordName) {
        // Switches the option: the record notes the new state, the notice names the option; the new state is returned.
        RMS.writeInt(recordName, enabled ? 0 : 1);
        Settings.showNotice(optionName);
        return !enabled;
    }

    public static void silenceOutput() {
        try {
            java.io.PrintStream sink = new java.io.PrintStream(new java.io.OutputStream() {
                public void write(int b) {
                }

                public void write(byte[] data, int offset, int length) {
                }
            });
            System.setOut(sink);
            System.setErr(sink);
        } catch (Throwable ignored) {
        }
    }

    public static void start36() {
        // Starts the automatic play (the alarm and a resume call this): the running task, or the saved one.
        if (failed || stopped) {
            return;
        }
        Task task = Settings.activeTask != null ? Settings.activeTask : GameSettings.currentScreen;
        if (task != null) {
            Settings.attach(task);
        }
    }
}
