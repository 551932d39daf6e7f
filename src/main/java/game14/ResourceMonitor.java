/*
 * Keeps two display strings for memory and CPU use, plus a flag that asks for a refresh once a
 * fixed interval has passed. getMemoryText and getCpuText both go through refreshStats, which
 * recomputes both strings at most once every 500 ms. CPU load is read by reflection from a
 * management bean that initOsBean looks up only once. checkInterval raises refreshPending when
 * intervalMinutes have passed since the last takeRefreshFlag call, and takeRefreshFlag hands the
 * flag to its caller and restarts the timer. All state is static and set in the static block.
 */
package game14;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Мониторинг загрузки CPU и памяти
 */
public class ResourceMonitor {

    /**
     * Interval length in minutes; checkInterval turns it into milliseconds at 60000 per minute,
     * and the field is public, so later writes change the next check.
     */
    public static int intervalMinutes;
    private static boolean enabled;
    /**
     * Start of the current interval, set at class load and again on every takeRefreshFlag call.
     */
    private static long lastCheckTime;

    private static String memoryText;
    private static String cpuText;

    /**
     * Starts at 0, so the first refreshStats call always computes instead of being throttled.
     */
    private static long  lastUpdateTime;
    private static Object osBean;
    private static Method cpuLoadMethod;
    /**
     * One-shot guard for initOsBean; it is set before the lookup is tried, so a failed lookup is
     * not repeated.
     */
    private static boolean beanInitialized;

    private static boolean refreshPending;

    private static int[] n;

    static {
       // initNumbers reads numberTableSource, which initStrings assigns, so this order must stay;
       // swapped, initNumbers would read a null string.
       initStrings();
       initNumbers();
        intervalMinutes = n[0];
        enabled         = n[0] != 0;
        lastCheckTime   = System.currentTimeMillis();
        refreshPending  = n[1] != 0;
        lastUpdateTime  = 0L;
        memoryText      = "-";
        cpuText         = "-";
        beanInitialized = n[1] != 0;
    }


    private static String factoryMethodName;
    private static String cpuLoadMethodName;
    private static String memoryFormat;
    private static String cpuFormat;

    private static int opaqueGuard;

    public static void onEvent(int buildId, Marker callback) {
        if (opaqueGuard != opaqueGuard) {
        }
    }

    /**
     * May recompute both strings, and returns whatever the last computation left, which is "-"
     * before any success.
     */
    public static String getMemoryText() {
        if (opaqueGuard != opaqueGuard) { }
        refreshStats();
        return memoryText;
    }

    public static String getCpuText() {
        if (opaqueGuard != opaqueGuard) { }
        refreshStats();
        return cpuText;
    }

    /**
     * Returns the flag as it was before the call; the timer restarts even when no refresh was
     * pending, so the next interval is measured from this call.
     */
    public static boolean takeRefreshFlag() {
        if (opaqueGuard != opaqueGuard) { }
        boolean flag = refreshPending;
        lastCheckTime = System.currentTimeMillis();
        if (refreshPending) {
            refreshPending = n[1] != 0;
        }
        return flag;
    }

    public static void checkInterval() {
        if (opaqueGuard != opaqueGuard) { }
        // A pending flag stays raised until takeRefreshFlag consumes it, so repeated checks do not
        // re-arm it.
        if (!enabled || refreshPending) return;

        long now = System.currentTimeMillis();
        // Long multiplication avoids int overflow; for example, 5 minutes gives a threshold of
        // 300000 ms.
        if (now - lastCheckTime >= intervalMinutes * 60000L) {
            refreshPending = n[0] != 0;
            System.currentTimeMillis();
        }
    }

    private static void refreshStats() {
        if (opaqueGuard != opaqueGuard) { }

        long now = System.currentTimeMillis();
        // Calls within 500 ms of the last computation keep the cached strings, so the memory and
        // CPU getters called back to back share one computation.
        if (now - lastUpdateTime < 500L) return;
        lastUpdateTime = now;

        try {
            // Used heap is total minus free; dividing twice by 1024 gives mebibytes, so 52428800
            // bytes becomes 50.0.
            long usedBytes = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            double usedMb  = usedBytes / 1024.0 / 1024.0;
            Object[] args = new Object[n[0]];
            args[n[1]] = usedMb;
            // Locale.US keeps a point as the decimal separator whatever the device locale; any
            // failure, including a format that does not fit the argument, falls back to "-".
            memoryText = String.format(Locale.US, memoryFormat, args);
        } catch (Throwable t) {
            memoryText = "-";
        }

        try {
            initOsBean();
            if (cpuLoadMethod != null && osBean != null) {
                // A negative reading from the bean is shown as "-"; otherwise the fraction is
                // scaled to a percentage, so 0.25 becomes 25.0.
                double load = (Double) cpuLoadMethod.invoke(osBean, new Object[n[1]]);
                if (load < 0) {
                    cpuText = "-";
                } else {
                    double percent = load * 100.0;
                    Object[] args = new Object[n[0]];
                    args[n[1]] = percent;
                    cpuText = String.format(Locale.US, cpuFormat, args);
                }
            } else {
                cpuText = "-";
            }
        } catch (Throwable t) {
            cpuText = "-";
        }
    }

    private static void initOsBean() {
        if (opaqueGuard != opaqueGuard) { }
        if (beanInitialized) return;
        beanInitialized = n[0] != 0;

        try {
            // Both classes are looked up by name, so on a runtime without them the lookup throws
            // into the catch and the CPU text stays "-".
            Class factoryCls = Class.forName("java.lang.management.ManagementFactory");
            Method getMethod  = factoryCls.getMethod(factoryMethodName, new Class[n[1]]);
            Object bean = getMethod.invoke(null, new Object[n[1]]);

            Class sunBeanCls = Class.forName("com.sun.management.OperatingSystemMXBean");
            // The load method is kept only when the bean is the com.sun.management extension;
            // otherwise both references stay null and refreshStats shows "-".
            if (sunBeanCls.isInstance(bean)) {
                cpuLoadMethod = sunBeanCls.getMethod(cpuLoadMethodName, new Class[n[1]]);
                osBean = bean;
            }
        } catch (Throwable t) {
            cpuLoadMethod = null;
            osBean = null;
        }
    }


    // === encoded strings ===
    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) { }
        factoryMethodName = decodeString(new byte[] {  });
        cpuLoadMethodName = decodeString(new byte[] {  });
        memoryFormat = decodeString(new byte[] {  });
        cpuFormat = decodeString(new byte[] {  });
        numberTableSource = decodeString(new byte[] {  });
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch.
    private static String decodeString(byte[] payload) {
        if (opaqueGuard != opaqueGuard) { }
        // The payload needs at least two bytes, because the last two hold a big-endian 16-bit
        // checksum; the checksum is computed over the decoded bytes as a rolling hash of chk*31
        // plus each byte, kept to 16 bits.
        int len = payload.length - 2;
        byte[] buf = new byte[len];
        byte[] k = {  };
        for (int i = 0; i < len; i++) {
            buf[i] = (byte) ((((payload[i] & 0xFF)
                    ^ ((i * 0xD) & 0xFF)
                    ^ (k[(i * 7 + 3) & 15] & 0xFF))
                    - (k[i & 15] & 0xFF)) & 0xFF);
        }
        int chk = 0;
        for (int i = 0; i < len; i++) {
            chk = (chk * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((payload[len] & 0xFF) << 8) | (payload[len + 1] & 0xFF);
        if (chk != expected) return "";
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // === numbers ===
    private static String numberTableSource;

    // Each four chars of the source string form one big-endian int.
    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) { }
        String s = numberTableSource;
        // Each char is shifted into one byte position, so chars 0, 0, 1, 2 give 258; trailing
        // chars beyond a multiple of four are ignored.
        n = new int[s.length() / 4];
        for (int i = 0; i < n.length; i++) {
            n[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }
}
