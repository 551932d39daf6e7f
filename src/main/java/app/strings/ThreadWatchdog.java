package app.strings;

final class ThreadWatchdog implements Runnable {

    // after 20 seconds, interrupts the connect thread if the connection is still closing
    @Override
    public final void run() {
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        try {
            Thread.sleep(20000L);
        } catch (InterruptedException e) {
        }

        if (GameConnection.instance.closing) {
            try {
                if (GameConnection.instance.connectThread != null) {
                    GameConnection.instance.connectThread.interrupt();
                }
            } catch (Exception e) {}
        }
    }

    private static int opaqueGuard;
}
