package game12;

public class Gate {

    /** Wakes the threads that wait on SyncTimer's gates and clears their flags (the settings changed). */
    public static void apply() {
        SyncTimer.notifyIfSignal();
        SyncTimer.notifyIfWake();
        SyncTimer.notifyIfPause();
        SyncTimer.notifyIfPending();
    }
}
