/*
 * Runnable that carries two MenuItem callbacks plus tag, name and label strings. When run, it
 * calls dispatchAction on the completion item only, on whichever thread executes it;
 * Loader.startLoad gives it a new thread.
 */
package game10;

final class CallbackTask implements Runnable {
    // Compared with itself only; the guarded block never runs.
    private static int opaqueGuard;
    private final MenuItem onSuccess;
    private final MenuItem onComplete;
    private final String label;
    private final String name;
    private final String tag;

    CallbackTask(String tag, String name, String label, MenuItem onSuccess, MenuItem onComplete) {
        this.tag = tag;
        this.name = name;
        this.label = label;
        this.onSuccess = onSuccess;
        this.onComplete = onComplete;
    }

    @Override
    public final void run() {
        if (opaqueGuard != opaqueGuard) {
        }
        onComplete.dispatchAction();
    }
}
