/*
 * Supplies formatted memory and CPU-load texts and a timed idle flag. Both texts are refreshed
 * together at most every 500 ms by whichever getter runs first, and CPU load is read by reflection
 * from the platform management bean, looked up once, so a missing class gives "-" instead of a
 * failure. The idle flag is set by expireIdle after intervalMinutes without a takeIdleFlag call,
 * and takeIdleFlag reads and clears it. The static block must decode the strings before the keys,
 * and the keys before the fields that depend on them.
 */
package game15;

import java.lang.reflect.Method;
import java.util.Locale;

public class SystemStats
{
  private static String platformBeanName;
  private static String cpuLoadMethodName;
  private static String memoryFormat;
  private static String cpuFormat;
  private static String keyTable;
  private static int[] keyInts;
  private static int guardStamp;
  public static int intervalMinutes;
  private static boolean idleEnabled;
  private static boolean idleFlag;
  private static long lastCheck;
  private static long lastRefresh;
  private static String memoryText;
  private static String cpuText;
  private static Object osBean;
  private static Method cpuLoadMethod;
  private static boolean osBeanReady;

  static
  {
    initStrings();
    decodeKeys();
    intervalMinutes = keyInts[0];
    idleEnabled = keyInts[0] != 0;
    lastCheck = System.currentTimeMillis();
    idleFlag = keyInts[1] != 0;
    lastRefresh = 0L;
    memoryText = "-";
    cpuText = "-";
    osBeanReady = keyInts[1] != 0;
  }

  public static void expireIdle()
  {
    if (guardStamp != guardStamp) {
      int guard = guardStamp; }
    if ((!idleEnabled) || (idleFlag))
      return;
    // intervalMinutes is multiplied by a long, so the product cannot overflow int; 5 minutes gives
    // 300,000 ms since the last takeIdleFlag.
    if (System.currentTimeMillis() - lastCheck >= intervalMinutes * 60000L) {
      idleFlag = keyInts[0] != 0;
      System.currentTimeMillis();
    }
  }

  // Refreshes the memory and CPU texts at most every 500 ms.
  private static void refreshStats()
  {
    if (guardStamp != guardStamp) {
      int guard = guardStamp; }
    long now = System.currentTimeMillis();
    // lastRefresh starts at 0, so the first call always refreshes; calls at 1,000 and 1,400 ms
    // return cached texts, one at 1,500 ms refreshes.
    if (now - lastRefresh < 500L)
      return;
    // Stamped before the work, so a failing refresh is not retried until the next 500 ms window.
    lastRefresh = now;
    try
    {
      long total = Runtime.getRuntime().totalMemory();
      long free = Runtime.getRuntime().freeMemory();
      long used = total - free;
      Object[] args = new Object[keyInts[0]];
      // Used bytes are turned into MiB as a double, so 3,145,728 bytes becomes 3.0; Locale.US
      // keeps the decimal point a dot.
      args[keyInts[1]] = used / 1024.0D / 1024.0D;
      memoryText = String.format(Locale.US, memoryFormat, args);
    }
    catch (Throwable t)
    {
      memoryText = "-";
    }
    try
    {
      initOsBean();
      // Both references are null when the bean lookup failed or the bean is not the com.sun type,
      // and the text falls back to "-".
      if ((cpuLoadMethod == null) || (osBean == null))
      {
        cpuText = "-";
        return;
      }
      double load = ((Double)cpuLoadMethod.invoke(osBean, new Object[keyInts[1]])).doubleValue();
      // A negative load is treated as unavailable rather than formatted.
      if (load < 0.0D)
      {
        cpuText = "-";
        return;
      }

      Object[] args = new Object[keyInts[0]];
      // The load fraction is scaled to a percentage, so 0.25 becomes 25.0.
      args[keyInts[1]] = load * 100.0D;
      cpuText = String.format(Locale.US, cpuFormat, args);
    }
    catch (Throwable t)
    {
      cpuText = "-";
    }
  }

  // Looks up the platform OS bean by reflection, only once.
  private static void initOsBean()
  {
    if (guardStamp != guardStamp) {
      int guard = guardStamp; }
    if (osBeanReady)
      return;

    // The flag is set before the try, so it does not depend on whether the lookup succeeds; a
    // failure only leaves osBean and cpuLoadMethod null.
    osBeanReady = keyInts[0] != 0;
    try
    {
      // Both classes are loaded by name, so a runtime without them throws here and is caught
      // below.
      Class factory = Class.forName("java.lang.management.ManagementFactory");

      Method getPlatformBean = factory.getMethod(platformBeanName, new Class[keyInts[1]]);

      Object bean = getPlatformBean.invoke(null, new Object[keyInts[1]]);

      Class osMxClass = Class.forName("com.sun.management.OperatingSystemMXBean");

      // The getter method is taken from the com.sun interface only when the bean implements it.
      if (osMxClass.isInstance(bean))
      {
        cpuLoadMethod = osMxClass.getMethod(cpuLoadMethodName, new Class[keyInts[1]]);
        osBean = bean;
      }
    }
    catch (Throwable t)
    {
      cpuLoadMethod = null;
      osBean = null;
    }
  }

  public static String getMemoryText()
  {
    if (guardStamp != guardStamp) {
      int guard = guardStamp; }
    refreshStats();
    return memoryText;
  }

  public static String getCpuText() {
    if (guardStamp != guardStamp) {
      int guard = guardStamp; }
    refreshStats();
    return cpuText;
  }

  public static boolean takeIdleFlag() {
    if (guardStamp != guardStamp) {
      int guard = guardStamp; }
    boolean f = idleFlag;
    // Every call restarts the idle timer, and a set flag is cleared, so each idle period is
    // reported at most once.
    lastCheck = System.currentTimeMillis();
    if (idleFlag)
      idleFlag = keyInts[1] != 0;
    return f;
  }

  public static void handleEvent(int type, GameEvent ev)
  {
    if (guardStamp != guardStamp) {
    }
  }

  private static void initStrings()
  {
    if (guardStamp != guardStamp) {
    }
    platformBeanName = decodeString(new byte[0]);
    cpuLoadMethodName = decodeString(new byte[0]);
    memoryFormat = decodeString(new byte[0]);
    cpuFormat = decodeString(new byte[0]);
    keyTable = decodeString(new byte[0]);
  }

  // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields "".
  private static String decodeString(byte[] data) {
    if (guardStamp != guardStamp) {
    }
    int len = data.length - 2;
    byte[] payload = new byte[len];
    byte[] key = new byte[0];

    for (int i = 0; i < len; i++) {
      int stage1 = data[i] & 0xFF;
      int stage2 = (i * 13) & 0xFF;
      int stage3 = key[((i * 7 + 3) & 0xF)] & 0xFF;
      int stage4 = stage1 ^ stage2 ^ stage3;
      int stage5 = key[(i & 0xF)] & 0xFF;
      int stage6 = (stage4 - stage5) & 0xFF;
      payload[i] = (byte)stage6;
    }

    int h = 0;
    for (int i = 0; i < len; i++) {
      h = (h * 31 + (payload[i] & 0xFF)) & 0xFFFF;
    }

    int expected = ((data[len] & 0xFF) << 8) | (data[(len + 1)] & 0xFF);
    if (h != expected) {
      return "";
    }

    try {
      return new String(payload, 0, len, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  // Packs every four chars of the key table into one int.
  private static void decodeKeys()
  {
    if (guardStamp != guardStamp) {
      int guard = guardStamp; }
    int n = keyTable.length(); keyInts = new int[n / 4];
    for (int i = 0; i < keyInts.length; i++)
      keyInts[i] = (keyTable.charAt(i * 4) << 24 | keyTable.charAt(i * 4 + 1) << 16 | keyTable.charAt(i * 4 + 2) << 8 | keyTable.charAt(i * 4 + 3));
  }
}
