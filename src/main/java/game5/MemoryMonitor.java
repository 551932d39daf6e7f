/*
 * Reports the JVM's used heap and CPU load as formatted text and raises a timed refresh flag.
 * getMemoryText and getCpuText both call refresh, which re-reads the figures at most every 500 ms
 * and otherwise returns the cached strings. The CPU figure comes from an operating-system bean
 * found by reflection on the first refresh; if it is missing, the text stays "-". checkInterval
 * sets refreshPending once intervalMinutes have passed since lastCheckTime, and takeRefreshFlag
 * reads and clears it and restarts the interval. All strings and numeric settings come from the
 * static initializer.
 */
package game5;

import java.lang.reflect.Method;
import java.util.Locale;

public class MemoryMonitor {
    /**
     * Minutes between refresh flags, taken from encodedIntTable[0] at class load; checkInterval
     * turns it into milliseconds, so 5 becomes 300000 ms.
     */
    public static int intervalMinutes;
    private static boolean enabled;
    /**
     * Start of the current interval: set at class load and again on every takeRefreshFlag call.
     */
    private static long lastCheckTime;
    /**
     * Raised by checkInterval and consumed by takeRefreshFlag; while it is set, checkInterval
     * returns at once, so the flag is raised only once per interval.
     */
    private static boolean refreshPending;

    private static long lastRefreshTime;
    private static String memoryText;
    private static String cpuText;
    private static boolean probeDone;
    /**
     * cpuLoadMethod and cpuBean are set together or both left null; refresh reads CPU load only
     * when both are non-null.
     */
    private static Method cpuLoadMethod;
    private static Object cpuBean;

    private static String encodedMethodNameA;
    private static String encodedMethodNameB;
    private static String encodedMemoryFormat;
    private static String encodedCpuFormat;
    private static String encodedIntSource;
    private static int[] encodedIntTable;

    public static String getMemoryText() {
        refresh();
        return memoryText;
    }

    /**
     * Meant to be polled; it does nothing while monitoring is disabled or a flag is still waiting
     * to be taken.
     */
    public static void checkInterval() {
        if (!enabled || refreshPending) {
            return;
        }
        long elapsed = System.currentTimeMillis() - lastCheckTime;
        // The 60000L literal makes the product a long, so a large minute count cannot overflow
        // int.
        if (elapsed >= intervalMinutes * 60000L) {
            refreshPending = encodedIntTable[0] != 0;
            System.currentTimeMillis();
        }
    }

    public static void handleEvent(int intervalValue, Marker marker) {
    }

    public static String getCpuText() {
        refresh();
        return cpuText;
    }

    // Re-reads memory and CPU figures at most every 500 ms.
    private static void refresh() {
        long nowMs;
        // Throttle: with calls at 1000 ms and 1300 ms, the second returns at once and the getters
        // hand back the texts built by the first.
        if ((nowMs = System.currentTimeMillis()) - lastRefreshTime < 500L) {
            return;
        }
        lastRefreshTime = nowMs;
        try {
            long totalBytes = Runtime.getRuntime().totalMemory();
            long freeBytes = Runtime.getRuntime().freeMemory();
            // Used heap is total minus free, in megabytes: 64 MB total and 16 MB free gives 48.0.
            double usedMb = ((double)(totalBytes - freeBytes)) / 1024.0 / 1024.0;
            Object[] args = new Object[encodedIntTable[0]];
            args[encodedIntTable[1]] = usedMb;
            // Locale.US keeps the decimal separator a dot whatever the device locale is.
            memoryText = String.format(Locale.US, encodedMemoryFormat, args);
        } catch (Throwable t) {
            memoryText = "-";
        }
        try {
            initCpuProbe();
            if (cpuLoadMethod != null && cpuBean != null) {
                // The reflective call returns a boxed Double; a negative value means the platform
                // has no reading, and that case is shown as "-".
                double load = ((Double) cpuLoadMethod.invoke(cpuBean, new Object[encodedIntTable[1]])).doubleValue();
                if (load < 0.0D) {
                    cpuText = "-";
                } else {
                    Object[] args = new Object[encodedIntTable[0]];
                    // The load is a fraction, so 0.25 is formatted as 25.0.
                    args[encodedIntTable[1]] = load * 100.0D;
                    cpuText = String.format(Locale.US, encodedCpuFormat, args);
                }
            } else {
                cpuText = "-";
            }
        } catch (Throwable t) {
            cpuText = "-";
        }
    }

    // Looks up the operating system bean by reflection, once.
    private static void initCpuProbe() {
        if (probeDone) {
            return;
        }
        // probeDone is set before the lookup, so a failed probe is not tried again on later
        // refreshes.
        probeDone = encodedIntTable[0] != 0;
        try {
            Class managementFactoryClass = Class.forName("java.lang.management.ManagementFactory");
            // The receiver is null because the ManagementFactory method is static.
            Object osBean = managementFactoryClass.getMethod(encodedMethodNameA, new Class[encodedIntTable[1]]).invoke(null, new Object[encodedIntTable[1]]);
            Class osBeanClass = Class.forName("com.sun.management.OperatingSystemMXBean");
            // If the bean does not implement com.sun.management.OperatingSystemMXBean, both fields
            // stay null and refresh shows "-"; if that class is absent, Class.forName throws and
            // the catch clears them.
            if (osBeanClass.isInstance(osBean)) {
                cpuLoadMethod = osBeanClass.getMethod(encodedMethodNameB, new Class[encodedIntTable[1]]);
                cpuBean = osBean;
            }
        } catch (Throwable t) {
            cpuLoadMethod = null;
            cpuBean = null;
        }
    }

    public static boolean takeRefreshFlag() {
        // The value is read before the flag is cleared, so the caller gets the flag as it was, and
        // the interval restarts even when no flag was pending.
        boolean refresh = refreshPending;
        lastCheckTime = System.currentTimeMillis();
        if (refreshPending) {
            refreshPending = encodedIntTable[1] != 0;
        }
        return refresh;
    }

    static {
        // initStrings must run first, because initIntTable parses encodedIntSource and every later
        // field here reads the table.
        initStrings();
        initIntTable();
        intervalMinutes = encodedIntTable[0];
        enabled = encodedIntTable[0] != 0;
        lastCheckTime = System.currentTimeMillis();
        refreshPending = encodedIntTable[1] != 0;
        // With lastRefreshTime at zero, the first getter call always passes the 500 ms throttle
        // and builds real texts.
        lastRefreshTime = 0;
        memoryText = "-";
        cpuText = "-";
        probeDone = encodedIntTable[1] != 0;
    }

    /**
     * The last two bytes of data hold a big-endian 16-bit checksum. Each earlier byte is XORed
     * with (i * 13) & 0xFF and with a key byte, and then a second key byte is subtracted. Both key
     * positions are masked to the range 0 to 15.
     */
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash kept to 16 bits: decoded bytes 1 and 2 give 1 * 31 + 2 = 33, so the
            // trailing bytes must be 0x00, 0x21.
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        // A checksum mismatch returns an empty string rather than throwing.
        if (checksum != expected) return "";
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initIntTable() {
        String src = encodedIntSource;
        // Each int takes four characters, so a 10-character source gives two entries and the last
        // two characters are ignored.
        int count = src.length() / 4;
        encodedIntTable = new int[count];
        for (int i = 0; i < count; i++) {
            // Each character fills one byte of the int, high byte first: characters 0, 0, 1, 44
            // give 300.
            encodedIntTable[i] = (src.charAt(i * 4) << 24) |
                                 (src.charAt(i * 4 + 1) << 16) |
                                 (src.charAt(i * 4 + 2) << 8) |
                                 src.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        encodedMethodNameA = decodeString(new byte[]{});
        encodedMethodNameB = decodeString(new byte[]{});
        encodedMemoryFormat = decodeString(new byte[]{});
        encodedCpuFormat = decodeString(new byte[]{});
        encodedIntSource = decodeString(new byte[]{});
    }
}
