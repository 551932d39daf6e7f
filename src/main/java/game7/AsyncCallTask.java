/*
 * Holds three text values and two Sprite callbacks; when a thread runs it, it fires only the
 * finish callback's action.
 */
package game7;

final class AsyncCallTask implements Runnable {
    private final String tagText;
    private final String nameText;
    private final String valueText;
    private final Sprite startCallback;
    private final Sprite finishCallback;

    AsyncCallTask(String tag, String name, String value, Sprite startCallback, Sprite finishCallback) {
        this.tagText = tag;
        this.nameText = name;
        this.valueText = value;
        this.startCallback = startCallback;
        this.finishCallback = finishCallback;
    }

    @Override
    public final void run() {
        // Runs on the thread started by AsyncRunner.runAsync, so fireAction executes away from the
        // caller's thread.
        this.finishCallback.fireAction();
    }
}
