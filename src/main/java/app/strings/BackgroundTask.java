package app.strings;

/** Runs the jobs queued on Session4.loader, one after another, on its own thread. */
public class BackgroundTask implements Runnable {
    public void run() {
        while (Session4.loader != null) {
            Object job = null;
            synchronized (Session4.loader) {
                if (Session4.loader.size() > 0) {
                    job = Session4.loader.elementAt(0);
                    Session4.loader.removeElementAt(0);
                }
            }
            if (job instanceof Runnable) {
                ((Runnable) job).run();
            } else {
                Delay.sleep(200L);
            }
        }
    }
}
