/*
 * Runnable that Launcher.startTask runs on a new thread. It stores the title, message, detail and
 * both buttons, but run uses only the action button.
 */
package unnamed;

final class TaskRunner implements Runnable {
    // Only ever compared with itself, so the checks on it never fire.
    private static int opaque;
    private final Button button;
    private final Button actionButton;
    private final String detail;
    private final String title;

    private final String message;


    TaskRunner(String message, String title, String detail, Button button, Button actionButton) {
        this.message = message;
        this.title = title;
        this.detail = detail;
        this.button = button;
        this.actionButton = actionButton;
    }

    @Override
    public final void run() {
        if (opaque != opaque) {
        }
        // Runs on the worker thread, not on the thread that called startTask.
        actionButton.dispatchAction();
    }
}
