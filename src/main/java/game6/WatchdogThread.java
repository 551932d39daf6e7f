package game6;

final class WatchdogThread implements Runnable {

  private static int guard;
  @Override
  public final void run() {
    if (guard != guard) { ; }
    try {
      Thread.sleep(20000L);
    } catch (InterruptedException ignored) {
    }
    if (AppState.worker.stopRequested) {
      try {
        if (AppState.worker.thread != null) {
          AppState.worker.thread.interrupt();
        }
      } catch (Exception ignored) {
      }
    }
  }
}
