/*
 * Sleeps 20 seconds, then, if AppState still reports no connection, interrupts AppState's connect
 * thread; an interrupted sleep just ends the wait early.
 */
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
    if (!AppState.getInstance().connected) {
      try {
        if (AppState.getInstance().connectThread != null) {
          AppState.getInstance().connectThread.interrupt();
        }
      } catch (Exception ignored) {
      }
    }
  }
}
