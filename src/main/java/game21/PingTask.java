package game21;

/** Watches the connecting: when no connection stands after twenty seconds, the attempt is given up. */
public class PingTask implements Runnable {
    public void run() {
        try {
            Thread.sleep(20000L);
        } catch (InterruptedException e) {
            return;
        }
        AppInfo session = AppInfo.getInstance();
        if (session.running && !session.isOpen()) {
            session.disconnect();
            if (session.decoder != null) {
                session.decoder.stop();
            }
        }
    }
}
