/*
 * Runnable that hands one UI callback to another thread: run reads only the listener and calls its
 * fireAction on whatever thread executes the task.
 */
package game21;

final class AsyncTask implements Runnable {
    private static int opaque;
    private final UiElement owner;
    private final UiElement listener;
    private final String detail;
    private final String caption;
    private final String message;

    AsyncTask(String caption, String message, String detail, UiElement owner, UiElement listener) {
        this.caption = caption;
        this.message = message;
        this.detail = detail;
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (opaque != opaque) {
        }
        this.listener.fireAction();
    }
}
