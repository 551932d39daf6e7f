/*
 * Runnable that BackgroundRunner.startTask hands to a new thread; run only fires the worker
 * MenuItem, while the three names and the callback are stored but never read here.
 */
package game5;

final class DeferredTask implements Runnable {
    private final String primaryName;
    private final String secondaryName;
    private final String tertiaryName;
    private final MenuItem callback;
    private final MenuItem worker;
    private static int opaqueSeedTask;

    DeferredTask(String primaryName, String secondaryName, String tertiaryName, MenuItem callback, MenuItem worker) {
        this.primaryName = primaryName;
        this.secondaryName = secondaryName;
        this.tertiaryName = tertiaryName;
        this.callback = callback;
        this.worker = worker;
    }

    @Override
    public final void run() {
        worker.fire();
    }
}
