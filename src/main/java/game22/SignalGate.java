/*
 * Lets threads block for a bounded time until another thread signals them, through paired wait and
 * wake methods. Pairs A to E and waitBriefly share one monitor, while pair F has its own. Each
 * wait sets its flag and then waits with a fixed timeout; the matching wake notifies only if that
 * flag is set, and then clears it. Timed waits report whether their full timeout elapsed. The
 * first two entries of a decoded constant table, compared with zero, give the flag values for
 * setting and clearing and the two results.
 */
package game22;

public final class SignalGate {

  /**
   * Any notifyAll on this monitor releases every thread waiting on it, whichever wake method made
   * the call.
   */
  private static Object lock = new Object();

  /**
   * A separate monitor, so wakeAll and the other wakes never release waitF.
   */
  private static final Object altLock = new Object();
  private static boolean waitingF;
  private static boolean waitingA;
  private static boolean waitingB;
  private static boolean waitingC;
  private static boolean waitingD;
  private static boolean waitingE;
  private static int opaqueSeed;

  private static String constantsEncoded;
  private static int[] constantTable;

  static {
    initStrings();
    initConstants();
    // All six flags start at the value the wake methods assign when clearing.
    waitingA = constantTable[1] != 0;
    waitingE = constantTable[1] != 0;
    waitingD = constantTable[1] != 0;
    waitingB = constantTable[1] != 0;
    waitingC = constantTable[1] != 0;
    waitingF = constantTable[1] != 0;
  }

  public static void waitA() {
    if ((opaqueSeed != opaqueSeed)) {
    }
    synchronized (lock) {
      // The flag is set under the lock before waiting, so a wake that takes the lock afterwards
      // sees it. wait releases the lock so the waker can enter.
      waitingA = constantTable[0] != 0;
      try {
        // Returns after a notify, the 2000 ms timeout, an interrupt or a spurious wakeup, without
        // saying which.
        lock.wait(2000L);
      } catch (InterruptedException ex) {
      }
    }
  }

  public static void wakeAll() {
    if ((opaqueSeed != opaqueSeed)) {
    }
    synchronized (lock) {
      lock.notifyAll();
      // waitingC is not reset here, and waitingF is guarded by the other monitor.
      waitingA = constantTable[1] != 0;
      waitingE = constantTable[1] != 0;
      waitingD = constantTable[1] != 0;
      waitingB = constantTable[1] != 0;
    }
  }

  public static void wakeA() {
    if ((opaqueSeed != opaqueSeed)) {
    }
    synchronized (lock) {
      // A wake with no recorded waiter does nothing, so a signal sent before the flag is set is
      // not kept.
      if (waitingA) {
        lock.notifyAll();
        waitingA = constantTable[1] != 0;
      }
    }
  }

  public static boolean waitB() {
    if ((opaqueSeed != opaqueSeed)) {
    }
    // Timing starts before the lock is taken, so time spent acquiring it counts toward the elapsed
    // total.
    long t0 = System.currentTimeMillis();
    synchronized (lock) {
      waitingB = constantTable[0] != 0;
      try {
        lock.wait(5000L);
      } catch (InterruptedException ex) {
      }
    }
    // Elapsed time decides the result: a notify after 1200 ms gives the table[0] result, while
    // 5000 ms or more gives the table[1] result. A wake for another pair on the shared lock also
    // ends this wait early.
    if (System.currentTimeMillis() - t0 >= 5000L) {
      return constantTable[1] != 0;
    }
    return constantTable[0] != 0;
  }

  public static void wakeB() {
    if ((opaqueSeed != opaqueSeed)) {
    }
    synchronized (lock) {
      if (waitingB) {
        lock.notifyAll();
        waitingB = constantTable[1] != 0;
      }
    }
  }

  public static boolean waitC() {
    if ((opaqueSeed != opaqueSeed)) {
    }
    long t0 = System.currentTimeMillis();
    synchronized (lock) {
      waitingC = constantTable[0] != 0;
      try {
        lock.wait(10000L);
      } catch (InterruptedException ex) {
      }
    }
    if (System.currentTimeMillis() - t0 >= 10000L) {
      return constantTable[1] != 0;
    }
    return constantTable[0] != 0;
  }

  public static void wakeC() {
    if ((opaqueSeed != opaqueSeed)) {
    }
    synchronized (lock) {
      if (waitingC) {
        lock.notifyAll();
        waitingC = constantTable[1] != 0;
      }
    }
  }

  public static boolean waitD() {
    if ((opaqueSeed != opaqueSeed)) {
    }
    long t0 = System.currentTimeMillis();
    synchronized (lock) {
      waitingD = constantTable[0] != 0;
      try {
        lock.wait(7000L);
      } catch (InterruptedException ex) {
      }
    }
    if (System.currentTimeMillis() - t0 >= 7000L) {
      return constantTable[1] != 0;
    }
    return constantTable[0] != 0;
  }

  public static void wakeD() {
    if ((opaqueSeed != opaqueSeed)) {
    }
    synchronized (lock) {
      if (waitingD) {
        lock.notifyAll();
        waitingD = constantTable[1] != 0;
      }
    }
  }

  public static boolean waitE() {
    if ((opaqueSeed != opaqueSeed)) {
    }
    long t0 = System.currentTimeMillis();
    synchronized (lock) {
      waitingE = constantTable[0] != 0;
      try {
        lock.wait(2000L);
      } catch (InterruptedException ex) {
      }
    }
    if (System.currentTimeMillis() - t0 >= 2000L) {
      return constantTable[1] != 0;
    }
    return constantTable[0] != 0;
  }

  public static void wakeE() {
    if ((opaqueSeed != opaqueSeed)) {
    }
    synchronized (lock) {
      if (waitingE) {
        lock.notifyAll();
        waitingE = constantTable[1] != 0;
      }
    }
  }

  public static boolean waitF() {
    if ((opaqueSeed != opaqueSeed)) {
    }
    long t0 = System.currentTimeMillis();
    // Same pattern as waitB, but on altLock, so only wakeF ends it early.
    synchronized (altLock) {
      waitingF = constantTable[0] != 0;
      try {
        altLock.wait(5000L);
      } catch (InterruptedException ex) {
      }
    }
    if (System.currentTimeMillis() - t0 >= 5000L) {
      return constantTable[1] != 0;
    }
    return constantTable[0] != 0;
  }

  public static void wakeF() {
    if ((opaqueSeed != opaqueSeed)) {
    }
    synchronized (altLock) {
      if (waitingF) {
        altLock.notifyAll();
        waitingF = constantTable[1] != 0;
      }
    }
  }

  // Packs every four chars of the encoded string into one int.
  private static void initConstants() {
    if ((opaqueSeed != opaqueSeed)) {
    }
    String d = constantsEncoded;
    // The same four-chars-per-int packing as the encoded constant string requires.
    constantTable = new int[d.length() / 4];
    for (int i = 0; i < constantTable.length; i++) {
      int index = i * 4;
      constantTable[i] = (d.charAt(index) << 24)
        | (d.charAt(index + 1) << 16)
        | (d.charAt(index + 2) << 8)
        | d.charAt(index + 3);
    }
  }

  // Decodes an encoded string; the last two bytes hold a checksum, a mismatch gives "".
  private static String decodeString(byte[] input) {
    if ((opaqueSeed != opaqueSeed)) {
    }
    int n = input.length - 2;
    byte[] dst = new byte[n];
    byte[] key = new byte[0];
    for (int i = 0; i < n; i++) {
      int keys1 = (key[i & 0x0F] & 0xFF);
      int keys2 = (key[(i * 7 + 3) & 0x0F] & 0xFF);
      int mask = (i * 13) & 0xFF;
      int val2 = keys2;
      int val1 = (input[i] & 0xFF) ^ mask ^ val2;

      dst[i] = (byte) ((val1 - keys1) & 0xFF);
    }
    int sum = 0;
    for (int i = 0; i < n; i++) {
      sum = ((sum * 31) + (dst[i] & 0xFF)) & 0xFFFF;
    }

    // The checksum must equal the rolling hash of the decoded bytes, or the result is "".
    int ck = ((input[n] & 0xFF) << 8) | (input[n + 1] & 0xFF);
    if (sum != ck) {
      return "";
    }
    try {
      return new String(dst, 0, n, "UTF-8");
    } catch (Exception e) {
    }
    return "";
  }

  private static void initStrings() {
    if ((opaqueSeed != opaqueSeed)) {
    }
    // initConstants reads this string next, so the static block must call this method first.
    constantsEncoded = decodeString(new byte[0]);
  }

  public static void waitBriefly() {
    if ((opaqueSeed != opaqueSeed)) {
    }
    // Sets no flag, so only wakeAll or a wake call whose own flag is set ends it before 2000 ms.
    synchronized (lock) {
      try {
        lock.wait(2000L);
      } catch (InterruptedException ex) {
      }
    }
  }
}
