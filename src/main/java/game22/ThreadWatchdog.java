package game22;

// Thread that sleeps 20 seconds then interrupts the connect thread
final class ThreadWatchdog implements Runnable {
    private static int guardValue;

    @Override
    public final void run() {

        try {
            Thread.sleep(20000L);
        } catch (InterruptedException e) {} // ignore

        if (NetworkClient.instance.connecting) {
            try {
                if (NetworkClient.instance.connectThread != null)
                    NetworkClient.instance.connectThread.interrupt();
            } catch (Exception e) {} // ignore
        }
    }
}
