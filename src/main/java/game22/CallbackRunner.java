/*
 * Runnable that ThreadLauncher.startAsync hands to a new thread. It keeps the name, URL, label and
 * both listeners, but run only fires the finish listener's action, so finishListener must be
 * non-null.
 */
package game22;

// Runnable that fires the finish callback
final class CallbackRunner implements Runnable {
    private final String name;
    private final String url;
    private final String label;
    private final MenuItem startListener;
    private final MenuItem finishListener;
    private static int guardValue;

    CallbackRunner(String name, String url, String label, MenuItem startListener, MenuItem finishListener) {
        this.name = name;
        this.url = url;
        this.label = label;
        this.startListener = startListener;
        this.finishListener = finishListener;
    }

    @Override
    public final void run() {

        finishListener.fireAction();
    }
}
