package game8;

/** The session's worker thread: runs the automatic tasks while the session is running. */
public class Worker implements Runnable {
    public void run() {
        while (SessionManager.running) {
            Session.update();
            SessionManager.sleepFor(100L);
        }
    }
}
