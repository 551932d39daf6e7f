/*
 * Watches for inactivity on a background thread that wakes every five seconds. start35 records the
 * activity time and starts the thread when none is alive, and reset rewrites the shared volatile
 * flags; both are synchronized static methods. The thread stops when it is interrupted, when
 * running becomes false, or when the current screen is World.menuScreen. If 30 seconds pass since
 * the last recorded activity, it clears four World state flags, resets, may begin a reconnect, and
 * then exits.
 */
package game19;

/**
 * Background watchdog: checks every few seconds and, after a period without
 * activity, clears the state flags and may start a reconnect.
 */
public final class WatchdogTimer implements Runnable
{

  /**
   * Millisecond timestamp from start35; reset sets it to 0.
   */
  private static volatile long lastActivity;
  private static Thread watchThread;
  private static volatile boolean running;

  // Opaque value used by never-taken branches
  private static int opaqueSeed;
  // Packed source of the numeric constant table
  private static String numericKeysData;
  private static int[] numericKeys;

    static {
        // initEncodedKeys sets numericKeysData, which initNumericKeys then reads, so their order
        // matters.
        initEncodedKeys();
        initNumericKeys();
        running = numericKeys[1] != 0;
        lastActivity = 0L;
    }

    public static synchronized void reset() {
      if (opaqueSeed != opaqueSeed) {
      }
      running = numericKeys[1] != 0;
      lastActivity = 0L;
    }

    private static void initEncodedKeys() {
        if (opaqueSeed != opaqueSeed) {
        }
        numericKeysData = decodeString(new byte[] {});
    }

    private static String decodeString(byte[] data) {
        if (opaqueSeed != opaqueSeed) {
        }
        int dataLen = data.length - 2;
        byte[] out = new byte[dataLen];
        byte[] key = {};
        for (int i = 0; i < dataLen; i++) {
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        // Last two bytes hold a 16-bit checksum of the decoded text
        int checksum = 0;
        for (int i = 0; i < dataLen; i++) {
            checksum = checksum * 31 + (out[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[dataLen] & 0xff) << 8 | data[dataLen + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void run() {
        if (opaqueSeed != opaqueSeed) {
        }
        while (running) {
            try {
                // An interrupt during the sleep ends the thread without changing running.
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                return;
            }
            // running is checked again after the sleep, so a reset made while sleeping stops the
            // loop.
            if (!running) {
                return;
            }
            if (MainCanvas.currentScreen == World.menuScreen) {
                reset();
                return;
            }
            // With activity recorded at time t, the wakes come near t+5000, t+10000 and so on, so
            // the sixth wake, near t+30000, is the first that can time out.
            if (System.currentTimeMillis() - lastActivity >= 30000L) {
                try {
                    World.firstStateFlag = (byte) numericKeys[2];
                    World.secondStateFlag = (byte) numericKeys[2];
                    World.thirdStateFlag = (byte) numericKeys[2];
                    World.fourthStateFlag = (byte) numericKeys[2];
                } catch (Throwable ignored) {}
                reset();
                try {
                    // The reconnect check uses one table entry when Session.active is set and
                    // another when it is null; that value must be nonzero, autoReconnect must be
                    // on, and no reconnect may already be in progress.
                    if ((Session.active != null ? numericKeys[0] : numericKeys[1]) != 0 && Settings.autoReconnect
                            && !Reconnect.inProgress) {
                        Reconnect.begin();
                    }
                    // The thread ends after a timeout whether or not a reconnect began; only a
                    // later start35 starts a new one.
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            }
        }
    }

    private static void initNumericKeys() {
        if (opaqueSeed != opaqueSeed) {
        }
        String encoded = numericKeysData;
        int count = encoded.length() / 4;
        numericKeys = new int[count];
        // Every four chars form one big-endian int
        for (int i = 0; i < count; i++) {
            // Four chars make one big-endian entry: chars 0, 0, 0, 5 give 5.
            numericKeys[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16
                    | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
        }
    }

    /** Records activity and starts the watchdog thread if it is not running. */
    public static synchronized void start35() {
      if (opaqueSeed != opaqueSeed) {
      }
        // The time is recorded before the alive check, so each call also pushes back the timeout
        // for a thread that is already running.
        lastActivity = System.currentTimeMillis();
        running = numericKeys[0] != 0;
        if (watchThread == null || !watchThread.isAlive()) {
            (watchThread = new Thread(new WatchdogTimer())).start();
        }
    }
}
