package unnamed;

final class TaskRunner implements Runnable {
    // Only ever compared with itself, so the checks on it never fire.
    private static int opaque;
    private final Button button;
    private final Button actionButton;
    private final String detail;
    private final String title;

    private final String message;


    TaskRunner(String str, String str1, String str2, Button button, Button button1) {
        this.message = str;
        this.title = str1;
        this.detail = str2;
        this.button = button;
        this.actionButton = button1;
    }

    @Override
    public final void run() {
        if (opaque != opaque) {
        }
        actionButton.dispatchAction();
    }
}
