/*
 * Produces short display strings for used heap and process CPU load, and keeps a timed flag that
 * marks when a periodic reset is due. Both readers call refresh, which recomputes the two strings
 * at most every 500 ms and falls back to "-" on any failure. CPU load is read by reflection from
 * the platform management bean, looked up once by initMxBean. tryAutoReset raises pending after
 * refreshMinutes have passed since the last takePending, and takePending clears it and restarts
 * the interval.
 */
package game13;

import java.lang.reflect.Method;
import java.util.Locale;

public class SystemMonitor {
    private static String memoryText;
    private static String cpuText;
    private static long lastRefreshMillis;
    private static boolean mxReady;
    private static Method cpuLoadMethod;
    private static Object osBean;

    private static boolean pending;
    private static boolean enabled;
    private static long lastUpdateMillis;
    /**
     * Interval in minutes; tryAutoReset multiplies it by 60000, so 5 gives 300000 ms.
     */
    public static int refreshMinutes;
    private static int[] numTable;
    private static String mxFactoryMethodName;
    private static String cpuLoadMethodName;
    private static String memoryFormat;
    private static String cpuFormat;
    private static String tableKey;
    private static int opaqueGuard;

    static {
        // initStrings must come first, because initTable parses tableKey and every flag below
        // reads numTable.
        initStrings();
        initTable();
        refreshMinutes = numTable[0];
        enabled = numTable[0] != 0;
        lastUpdateMillis = System.currentTimeMillis();
        pending = numTable[1] != 0;
        lastRefreshMillis = 0L;
        memoryText = "-";
        cpuText = "-";
        mxReady = numTable[1] != 0;
    }

    public static String getMemoryText() {
        int guard = opaqueGuard;
        if (guard != opaqueGuard) guard = guard;
        refresh();
        return memoryText;
    }

    public static void tryAutoReset() {
        int guard = opaqueGuard;
        if (guard != opaqueGuard) guard = guard;
        if (!enabled || pending) {
            return;
        }
        long now = System.currentTimeMillis();
        // Once raised, pending blocks further checks until takePending clears it.
        if (now - lastUpdateMillis >= (long) refreshMinutes * 60L * 1000L) {
            pending = numTable[0] != 0;
            System.currentTimeMillis();
        }
    }

    public static String getCpuText() {
        int guard = opaqueGuard;
        if (guard != opaqueGuard) guard = guard;
        refresh();
        return cpuText;
    }

    private static void refresh() {
        int guard = opaqueGuard;
        if (guard != opaqueGuard) guard = guard;
        long now = System.currentTimeMillis();
        // Calls within 500 ms of the last refresh reuse the cached strings.
        if (now - lastRefreshMillis < 500L) {
            return;
        }
        lastRefreshMillis = now;

        try {
            long totalMem = Runtime.getRuntime().totalMemory();
            long freeMem = Runtime.getRuntime().freeMemory();
            long usedMem = totalMem - freeMem;
            // Used heap in MiB: 64 MiB total with 16 MiB free gives 48.0.
            double usedMb = usedMem / 1024.0 / 1024.0;
            Object[] args = new Object[numTable[0]];
            args[numTable[1]] = usedMb;
            // Locale.US keeps the decimal separator fixed whatever the device locale is.
            memoryText = String.format(Locale.US, memoryFormat, args);
        } catch (Throwable t) {

            memoryText = "-";
        }

        try {
            initMxBean();
            // Also covers a management bean that is not the com.sun subtype, which initMxBean
            // leaves null.
            if (cpuLoadMethod == null || osBean == null) {
                cpuText = "-";
                return;
            }
            Double v = (Double) cpuLoadMethod.invoke(osBean, new Object[numTable[1]]);
            // The bean reports a negative value when the load is unavailable, shown as "-".
            if (v.doubleValue() < 0.0D) {
                cpuText = "-";
            } else {
                Object[] args = new Object[numTable[0]];
                // Scales the 0 to 1 fraction to percent: 0.25 becomes 25.0.
                args[numTable[1]] = v.doubleValue() * 100.0D;
                cpuText = String.format(Locale.US, cpuFormat, args);
            }
        } catch (Throwable t) {
            cpuText = "-";
        }
    }

    private static void initMxBean() {
        int guard = opaqueGuard;
        if (guard != opaqueGuard) guard = guard;
        if (mxReady) {
            return;
        }
        // The ready flag is set before the lookup, so a failed lookup is never retried and CPU
        // stays "-".
        mxReady = numTable[0] != 0;
        try {
            // Loaded by name so the class still loads on runtimes without java.lang.management.
            Class<?> factoryClass = Class.forName("java.lang.management.ManagementFactory");
            Object bean = factoryClass.getMethod(mxFactoryMethodName, new Class[numTable[1]]).invoke(null, new Object[numTable[1]]);
            Class<?> mxLoadClass = Class.forName("com.sun.management.OperatingSystemMXBean");
            if (mxLoadClass.isInstance(bean)) {
                cpuLoadMethod = mxLoadClass.getMethod(cpuLoadMethodName, new Class[numTable[1]]);
                osBean = bean;
            }
        } catch (Throwable t) {

            cpuLoadMethod = null;
            osBean = null;
        }
    }

    public static void onEvent(int eventType, Marker marker) {
        int guard = opaqueGuard;
        if (guard != opaqueGuard) guard = guard;
    }

    private static void initTable() {
        int guard = opaqueGuard;  // opaque predicate: always false
        if (guard != opaqueGuard) guard = guard;
        String key = tableKey;
        int groups = key.length() / 4;
        numTable = new int[groups];
        for (int k = 0; k < groups; k++) {
            // Four chars per int, highest first; chars with codes 0, 0, 1, 2 give 258, and
            // leftover chars past the last full group are ignored.
            numTable[k] = (key.charAt(k * 4) << 24) | (key.charAt(k * 4 + 1) << 16) | (key.charAt(k * 4 + 2) << 8) | key.charAt(k * 4 + 3);
        }
    }

    public static boolean takePending() {
        int guard = opaqueGuard;  // opaque predicate: always false
        if (guard != opaqueGuard) guard = guard;
        boolean was = pending;
        // Every call restarts the interval, whether or not a reset was pending.
        lastUpdateMillis = System.currentTimeMillis();
        if (pending) pending = numTable[1] != 0;
        return was;
    }

    private static void initStrings() {
        int guard = opaqueGuard;  // opaque predicate: always false
        if (guard != opaqueGuard) guard = guard;
        mxFactoryMethodName = decodeSysStr(new byte[]{});
        cpuLoadMethodName = decodeSysStr(new byte[]{});
        memoryFormat = decodeSysStr(new byte[]{});
        cpuFormat = decodeSysStr(new byte[]{});
        tableKey = decodeSysStr(new byte[]{});
    }

    /**
     * The last two bytes hold a big-endian 16-bit checksum of the decoded payload; a mismatch or a
     * decoding error returns an empty string.
     */
    private static String decodeSysStr(byte[] encoded) {
        int guard = opaqueGuard;  // opaque predicate: always false
        if (guard != opaqueGuard) guard = guard;
        int payloadLen = encoded.length - 2;
        byte[] plain = new byte[payloadLen];
        byte[] key = new byte[]{};
        for (int i = 0; i < payloadLen; i++) {
            plain[i] = (byte) ((encoded[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 15] & 0xFF) - (key[i & 15] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        // Hash of 31 kept to 16 bits: plain bytes 1 and 2 give 1, then 33.
        for (int ci = 0; ci < payloadLen; ci++) checksum = checksum * 31 + (plain[ci] & 0xFF) & 0xFFFF;
        int stored = ((encoded[payloadLen] & 0xFF) << 8) | (encoded[payloadLen + 1] & 0xFF);
        if (checksum != stored) return "";
        try {
            return new String(plain, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
