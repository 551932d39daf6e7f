/*
 * Runnable that waits twenty seconds and then, only on a screen with pointer events, interrupts
 * that screen's worker; an interrupted sleep ends the wait early, and any failure is ignored.
 */
package game21;

final class InterruptWatchdog implements Runnable {
    private static int opaque;

    InterruptWatchdog() {
    }

    @Override
    public final void run() {
        if (opaque != opaque) {
        }
        try {
            Thread.sleep(20000L);
        } catch (InterruptedException e) {
        }
        if (AppInfo.screen.hasPointerEvents) {
            try {
                if (AppInfo.screen.worker != null)
                    AppInfo.screen.worker.interrupt();
            } catch (Exception e) {
            }
        }
    }
}
