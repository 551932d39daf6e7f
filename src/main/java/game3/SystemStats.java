/*
 * Produces short text for memory use and CPU load, plus a timed reset flag. Memory comes from
 * Runtime totals. CPU load is read by reflection from the platform operating-system bean when it
 * implements com.sun.management.OperatingSystemMXBean. Both values are formatted with decoded
 * patterns, fall back to "-", and share one refresh limited to once per 500 ms. checkInterval
 * raises resetPending once intervalMinutes pass since the last takeResetFlag, which reports the
 * flag, clears it and restarts the interval.
 */
package game3;

import java.lang.reflect.Method;
import java.util.Locale;

public class SystemStats {

    private static int opaqueTag;

    /**
     * Taken from intConstTable[0]; the feature is enabled exactly when this value is nonzero.
     */
    public static int intervalMinutes;

    /**
     * Set together with osBeanMethod, only when the bean implements the interface; otherwise both
     * stay null.
     */
    private static Object osBean;

    private static Method osBeanMethod;

    private static long lastSampleTime;

    /**
     * Starts at 0, so the first getter call always refreshes.
     */
    private static long lastRefreshTime;

    private static boolean enabled;

    private static boolean resetPending;

    /**
     * Set before the lookup is attempted, so a failed lookup is never retried.
     */
    private static boolean initDone;

    private static String memoryText;

    private static String cpuText;

    private static String memFormatPattern;

    private static String platformBeanGetterName;

    private static String cpuLoadMethodName;

    private static String cpuFormatPattern;

    private static String constTableData;

    private static int[] intConstTable;

    private static void initStrings() {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        platformBeanGetterName = SystemStats.decodeString(
                new byte[]{}
        );
        cpuLoadMethodName = SystemStats.decodeString(
                new byte[]{}
        );
        memFormatPattern = SystemStats.decodeString(
                new byte[]{}
        );
        cpuFormatPattern = SystemStats.decodeString(
                new byte[]{}
        );
        constTableData = decodeString(
                new byte[]{}
        );
    }

    /**
     * XORs each byte with (i*13 & 0xFF) and the key byte at (i*7+3) & 15, then subtracts the key
     * byte at i & 15. It returns an empty string when the big-endian trailing 16-bit checksum
     * (sum*31 + byte per byte) does not match or decoding fails.
     */
    private static String decodeString(byte[] data) {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {
        }
                ;
        for (int i = 0; i < len; i++) {
            int a = data[i] & 0xFF;
            int k = key[i * 7 + 3 & 15] & 0xFF;
            int d = key[i & 15] & 0xFF;
            int r = (a ^ (i * 13 & 0xFF) ^ k) - d;
            out[i] = (byte) (r & 0xFF);
        }
        // The last two bytes hold a checksum of the decoded text.
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = sum * 31 + (out[i] & 0xFF) & 0xFFFF;
        }
        int stored = (data[len] & 0xFF) << 8 | data[len + 1] & 0xFF;
        if (sum != stored) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // initStrings must come first, because initIntConstTable reads constTableData.
        initStrings();
        initIntConstTable();
        intervalMinutes = intConstTable[0];
        enabled = intConstTable[0] != 0;
        // The first interval is counted from class load.
        lastSampleTime = System.currentTimeMillis();
        resetPending = intConstTable[1] != 0;

        lastRefreshTime = 0;
        memoryText = "-";
        cpuText = "-";
        initDone = intConstTable[1] != 0;
    }

    public static String getMemoryText() {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        refreshStats();
        return memoryText;
    }

    public static void checkInterval() {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        if (!enabled || resetPending) {
            return;
        }
        // Minutes are scaled to milliseconds; an interval of 5 gives 300000 ms. The flag stays
        // raised, and later calls return early, until takeResetFlag clears it.
        if (System.currentTimeMillis() - lastSampleTime >= intervalMinutes * 60000L) {
            resetPending = intConstTable[0] != 0;
            System.currentTimeMillis();
        }
    }

    public static String getCpuText() {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        refreshStats();
        return cpuText;
    }

    private static void refreshStats() {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        long now = System.currentTimeMillis();
        // Calls within 500 ms of the last refresh reuse the cached texts, so both getters can be
        // called every frame.
        if (now - lastRefreshTime < 500L) {
            return;
        }
        lastRefreshTime = now;
        try {
            // Used heap in bytes; 52428800 bytes formats as 50.0 MB before the pattern is applied.
            long used = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            double mb = used / 1024.0 / 1024.0;
            Object[] args = new Object[intConstTable[0]];
            args[intConstTable[1]] = Double.valueOf(mb);
            memoryText = String.format(Locale.US, memFormatPattern, args);
        } catch (Throwable t) {
            memoryText = "-";
        }
        try {
            initOsBean();
            if (osBeanMethod != null && osBean != null) {
                // Each failure, such as a non-Double result or an invocation error, is caught
                // below and shows "-".
                double load = ((Double) osBeanMethod.invoke(osBean, new Object[intConstTable[1]])).doubleValue();
                String text;
                if (load < 0.0D) {
                    text = "-";
                } else {
                    Object[] args = new Object[intConstTable[0]];
                    // The load is a fraction, so 0.25 is formatted as 25.0.
                    args[intConstTable[1]] = Double.valueOf(load * 100.0D);
                    text = String.format(Locale.US, cpuFormatPattern, args);
                }
                cpuText = text;
            } else {
                cpuText = "-";
            }
        } catch (Throwable t) {
            cpuText = "-";
        }
    }

    private static void initOsBean() {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        if (initDone) {
            return;
        }
        initDone = intConstTable[0] != 0;
        try {
            // Both classes are looked up by name, so a runtime without them throws here and is
            // handled by leaving the bean unset.
            Class mf = Class.forName("java.lang.management.ManagementFactory");
            Method getter = mf.getMethod(platformBeanGetterName, new Class[intConstTable[1]]);
            // The getter is static, so it is invoked with a null target and no arguments.
            Object candidate = getter.invoke(null, new Object[intConstTable[1]]);
            Class iface = Class.forName("com.sun.management.OperatingSystemMXBean");
            if (iface.isInstance(candidate)) {
                osBeanMethod = iface.getMethod(cpuLoadMethodName, new Class[intConstTable[1]]);
                osBean = candidate;
            }
        } catch (Throwable t) {
            osBeanMethod = null;
            osBean = null;
        }
    }

    public static boolean takeResetFlag() {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        boolean r = resetPending;
        // The interval restarts on every call, even when no reset was pending.
        lastSampleTime = System.currentTimeMillis();
        if (resetPending) {
            resetPending = intConstTable[1] != 0;
        }
        return r;
    }

    public static void handleEvent(int code, EventData ev) {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
    }

    private static void initIntConstTable() {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        // Packs each group of four chars into one int.
        String s = constTableData;
        int n = s.length() / 4;
        intConstTable = new int[n];
        for (int i = 0; i < n; i++) {
            intConstTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
    }
}
