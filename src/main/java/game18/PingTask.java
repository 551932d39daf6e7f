package game18;

/** Started before the client connects: after 20 seconds a stopped client's connect thread is interrupted. */
final class PingTask implements Runnable {
    public final void run() {
        try {
            Thread.sleep(20000L);
        } catch (InterruptedException e) {
        }
        NetworkClient client = NetworkClient.getInstance();
        if (client != null && client.stopped) {
            try {
                if (client.connectThread != null) {
                    client.connectThread.interrupt();
                }
            } catch (Exception e) {
            }
        }
    }
}
