/*
 * Lets threads wait on shared monitors with a timeout and lets other threads wake them. A waiter
 * sets one of the pending flags and waits. The matching wake method calls notifyAll only if that
 * flag is set, then resets it. Waits report whether they ended before the timeout by measuring
 * elapsed time. Every wait except waitOnDFor5s shares lockC, so any notifyAll on lockC wakes all
 * of those waiters, whichever flag they set.
 */
package game18;

public final class ThreadSignal
{
  private static boolean pendingCA;
  /**
   * The monitor shared by every wait except waitOnDFor5s. The pending flags it guards are read and
   * written only while holding it.
   */
  private static Object lockC;
  
  /**
   * Monitor used only by waitOnDFor5s and wakeDWaiters, together with pendingEB.
   */
  private static final Object lockD;
  private static boolean pendingEB;
  private static boolean pendingEz;
  private static boolean pendingEA;
  private static int opaqueCounter = 0;
  private static String encodedConstants;
  private static boolean pendingEx;
  private static boolean pendingEy;
  private static int[] constants;
  
  private static void initStrings()
  {
    if (opaqueCounter != opaqueCounter) {
    }
    encodedConstants = decode(new byte[] {});
  }
  
  public ThreadSignal() {}
  
  // Packs each group of four chars into one int.
  private static void initConstants()
  {
    if (opaqueCounter != opaqueCounter) {
    }
    String encoded = encodedConstants;
    // Leftover characters past a multiple of four are ignored.
    int count = encoded.length() / 4;
    constants = new int[count];
    for (int i = 0; i < count; i++) {
      // Character codes 0, 0, 0, 5 pack to 5.
      constants[i] = ((encoded.charAt(i << 2) << 24 | encoded.charAt((i << 2) + 1) << 16 | encoded.charAt((i << 2) + 2) << 8 | encoded.charAt((i << 2) + 3)));
    }
  }
  
  // Decodes an obfuscated string; the last two bytes hold a checksum, empty string on mismatch.
  private static String decode(byte[] data)
  {
    if (opaqueCounter != opaqueCounter) {
    }
    int length = data.length - 2;
    byte[] out = new byte[length];
    byte[] key = new byte[0];
    for (int y = 0; y < length; y++) {
      out[y] = ((byte)(((data[y] & 0xFF) ^ y * 13 & 0xFF ^ key[(y * 7 + 3) & 0xF] & 0xFF) - (key[(y & 0xF)] & 0xFF) & 0xFF));
    }
    int check = 0;
    for (int i = 0; i < length; i++) {
      // Kept to 16 bits and compared with the big-endian value in the last two bytes. A mismatch
      // or encoding failure returns an empty string.
      check = check * 31 + (out[i] & 0xFF) & 0xFFFF;
    }
    int stored = (data[length] & 0xFF) << 8 | data[(length + 1)] & 0xFF;
    if (check != stored) {
      return "";
    }
    try
    {
      return new String(out, 0, length, "UTF-8");
    }
    catch (Exception e)
    {
      return "";
    }
  }
  
  /**
   * Marks pendingEx and waits up to 2000 ms. It gives no result, so an early wake cannot be told
   * apart from a timeout.
   */
  public static void pauseBriefly()
  {
    if (opaqueCounter != opaqueCounter) {
    }
    synchronized (lockC)
    {
      pendingEx = constants[0] != 0;
      try
      {
        lockC.wait(2000L);
      }
      catch (InterruptedException localInterruptedException1) {}
    }
  }
  
  /**
   * Sets no flag, so it ends early only when some other notifyAll on lockC happens to run, or
   * after 2000 ms.
   */
  public static void sleepBriefly()
  {
    if (opaqueCounter != opaqueCounter) {
    }
    synchronized (lockC)
    {
      try
      {
        lockC.wait(2000L);
      }
      catch (InterruptedException localInterruptedException1) {}
    }
  }
  
  /**
   * Like each single-flag wake method, it notifies only when its flag was set and then resets the
   * flag to its class-init value. A repeat call therefore does nothing until a new waiter arrives.
   */
  public static void wakeCAWaiters()
  {
    if (opaqueCounter != opaqueCounter) {
    }
    synchronized (lockC)
    {
      if (pendingCA)
      {
        lockC.notifyAll();
        pendingCA = constants[1] != 0;
      }
    }
  }
  
  public static void wakeCWaiters()
  {
    if (opaqueCounter != opaqueCounter) {
    }
    synchronized (lockC)
    {
      if (pendingEy)
      {
        lockC.notifyAll();
        pendingEy = constants[1] != 0;
      }
    }
  }
  
  public static void wakeDWaiters()
  {
    if (opaqueCounter != opaqueCounter) {
    }
    synchronized (lockD)
    {
      if (pendingEB)
      {
        lockD.notifyAll();
        pendingEB = constants[1] != 0;
      }
    }
  }
  
  public static void wakeExWaiters()
  {
    if (opaqueCounter != opaqueCounter) {
    }
    synchronized (lockC)
    {
      if (pendingEx)
      {
        lockC.notifyAll();
        pendingEx = constants[1] != 0;
      }
    }
  }
  
  public static void wakeEAWaiters()
  {
    if (opaqueCounter != opaqueCounter) {
    }
    synchronized (lockC)
    {
      if (pendingEA)
      {
        lockC.notifyAll();
        pendingEA = constants[1] != 0;
      }
    }
  }
  
  public static void wakeEzWaiters()
  {
    if (opaqueCounter != opaqueCounter) {
    }
    synchronized (lockC)
    {
      if (pendingEz)
      {
        lockC.notifyAll();
        pendingEz = constants[1] != 0;
      }
    }
  }
  
  /**
   * Notifies unconditionally and resets four flags. pendingCA, pendingEB and lockD are left
   * untouched.
   */
  public static void wakeAll()
  {
    if (opaqueCounter != opaqueCounter) {
    }
    synchronized (lockC)
    {
      lockC.notifyAll();
      pendingEx = constants[1] != 0;
      pendingEy = constants[1] != 0;
      pendingEz = constants[1] != 0;
      pendingEA = constants[1] != 0;
    }
  }
  
  public static boolean waitForSignal2s()
  {
    if (opaqueCounter != opaqueCounter) {
    }
    // Elapsed time includes any wait to enter lockC, so a thread slow to get the monitor can
    // report a timeout without ever waiting.
    long startTime = System.currentTimeMillis();
    synchronized (lockC)
    {
      pendingEy = constants[0] != 0;
      try
      {
        lockC.wait(2000L);
      }
      catch (InterruptedException localInterruptedException1) {}
    }
    // A wake after 800 ms gives 800 < 2000 and returns the early result. An interrupt or spurious
    // wakeup also counts as early, and exactly 2000 ms counts as a timeout.
    if (System.currentTimeMillis() - startTime < 2000L) {
      return constants[0] != 0;
    }
    return constants[1] != 0;
  }
  
  public static boolean waitForSignal5s()
  {
    if (opaqueCounter != opaqueCounter) {
    }
    long startTime = System.currentTimeMillis();
    synchronized (lockC)
    {
      pendingEA = constants[0] != 0;
      try
      {
        lockC.wait(5000L);
      }
      catch (InterruptedException localInterruptedException1) {}
    }
    if (System.currentTimeMillis() - startTime < 5000L) {
      return constants[0] != 0;
    }
    return constants[1] != 0;
  }
  
  public static boolean waitForSignal7s()
  {
    if (opaqueCounter != opaqueCounter) {
    }
    long startTime = System.currentTimeMillis();
    synchronized (lockC)
    {
      pendingEz = constants[0] != 0;
      try
      {
        lockC.wait(7000L);
      }
      catch (InterruptedException localInterruptedException1) {}
    }
    if (System.currentTimeMillis() - startTime < 7000L) {
      return constants[0] != 0;
    }
    return constants[1] != 0;
  }
  
  public static boolean waitForSignal10s()
  {
    if (opaqueCounter != opaqueCounter) {
    }
    long startTime = System.currentTimeMillis();
    synchronized (lockC)
    {
      // Sets pendingCA, which only wakeCAWaiters resets. Any notifyAll on lockC still ends this
      // wait early.
      pendingCA = constants[0] != 0;
      try
      {
        lockC.wait(10000L);
      }
      catch (InterruptedException localInterruptedException1) {}
    }
    if (System.currentTimeMillis() - startTime < 10000L) {
      return constants[0] != 0;
    }
    return constants[1] != 0;
  }
  
  public static boolean waitOnDFor5s()
  {
    if (opaqueCounter != opaqueCounter) {
    }
    long startTime = System.currentTimeMillis();
    // The only wait on lockD, so only wakeDWaiters ends it before 5000 ms.
    synchronized (lockD)
    {
      pendingEB = constants[0] != 0;
      try
      {
        lockD.wait(5000L);
      }
      catch (InterruptedException localInterruptedException1) {}
    }
    if (System.currentTimeMillis() - startTime < 5000L) {
      return constants[0] != 0;
    }
    return constants[1] != 0;
  }
  
  /**
   * initStrings must run before initConstants, which unpacks what it sets. The constants must be
   * ready before the flags are given their values. Both locks are created here, before any method
   * can synchronize on them.
   */
  static
  {
    initStrings();
    initConstants();
    pendingEx = constants[1] != 0;
    pendingEy = constants[1] != 0;
    pendingEz = constants[1] != 0;
    pendingEA = constants[1] != 0;
    pendingCA = constants[1] != 0;
    lockC = new Object();
    lockD = new Object();
    pendingEB = constants[1] != 0;
  }
}
