package app.strings;

/** The screen state SavedState sets after loading: prepared when it is made current. */
public class SyncWorker extends GameScreen {
    public void prepare() {
        this.preparedAt = System.currentTimeMillis();
        Settings2.pendingNotice = false;
    }
}
