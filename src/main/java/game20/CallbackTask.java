/*
 * Wraps a menu-item callback in a Runnable so that TaskLauncher can fire it on a fresh thread, and
 * run does nothing but call fireAction on that item.
 */
package game20;

final class CallbackTask implements Runnable {

    private static int mutationGuard;

    private final String     id;
    private final String     host;
    private final String     endpoint;
    private final MenuItem   primaryTarget;
    private final MenuItem   callback;

    CallbackTask(final String id,
                       final String host,
                       final String endpoint,
                       final MenuItem primaryTarget,
                       final MenuItem callback) {
        this.id             = id;
        this.host           = host;
        this.endpoint       = endpoint;
        this.primaryTarget  = primaryTarget;
        this.callback       = callback;
    }

    @Override
    public final void run() {
        if (mutationGuard != mutationGuard) { }

        // callback must be non-null, otherwise the NullPointerException is thrown inside the new
        // thread and not in the code that started it.
        this.callback.fireAction();

        return;
    }
}
