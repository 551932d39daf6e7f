/*
 * Produces formatted memory-use and CPU-load texts for display, and tracks whether the user has
 * been inactive for a set number of minutes. getMemoryText and getCpuText both go through
 * refreshStats, which recomputes at most every 500 ms and caches both texts in static fields, so a
 * caller reading both in one frame gets one sample. The CPU reading comes from an operating-system
 * management bean located by reflection on first use; when it is missing or fails, the text falls
 * back to "-". checkIdleTimeout updates the idle flag once the time since the last consumeIdleFlag
 * call reaches the limit, and consumeIdleFlag returns the flag and restarts that clock.
 */
package game6;

import java.lang.reflect.Method;
import java.util.Locale;

public class MemoryMonitor {
    /**
     * Limit in minutes; checkIdleTimeout widens it to long before multiplying by 60000, so large
     * values cannot overflow int.
     */
    public static int idleMinutesLimit;
    private static String osBeanFactoryMethodName;
    private static boolean beanLookupDone;
    private static String osLoadMethodName;
    /**
     * Stays null, like osBean, unless the factory result implements the extended bean interface;
     * refreshStats checks both before invoking.
     */
    private static Method osLoadMethod;
    private static Object osBean;
    private static String memoryFormat;
    private static String cpuFormat;
    private static boolean idleFlag;
    private static boolean monitoringEnabled;
    /**
     * Time of the last consumeIdleFlag call, or of class load; idleness is measured from here.
     */
    private static long lastSampleTime;
    /**
     * Starts at 0, so the first refreshStats call always recomputes.
     */
    private static long lastUpdateTime;
    private static String memoryText;
    private static String cpuText;
    private static String constantsSource;
    // Only read by the always-false guard checks.
    private static int opGuard;
    private static int[] numericConstants;

    public static String getMemoryText() {
        refreshStats();
        return memoryText;
    }

    public static void checkIdleTimeout() {
        // Skipped while the flag is already set, so a pending idle signal stays as it is until
        // consumeIdleFlag reads it.
        if (monitoringEnabled && !idleFlag) {
            long idleTime = System.currentTimeMillis() - lastSampleTime;
            // Example: a limit of 5 gives 300000 ms of inactivity before the flag changes.
            if (idleTime >= (long) idleMinutesLimit * 60000) {
                idleFlag = numericConstants[0] != 0;
                System.currentTimeMillis();
            }
        }
    }

    public static String getCpuText() {
        refreshStats();
        return cpuText;
    }

    // Recomputes the memory and CPU texts at most every 500 ms.
    private static void refreshStats() {
        long now = System.currentTimeMillis();
        // Example: calls at 1000 ms and 1300 ms share one sample, and the second returns with the
        // cached texts.
        if (now - lastUpdateTime < 500) return;
        lastUpdateTime = now;
        try {
            // Used heap is total minus free, in bytes; dividing by 1024 twice gives mebibytes, so
            // 3145728 bytes is formatted as 3.0.
            long usedMemory = Runtime.getRuntime().totalMemory()
                    - Runtime.getRuntime().freeMemory();
            Object[] args = new Object[numericConstants[0]];
            args[numericConstants[1]] = (double) usedMemory / 1024.0 / 1024.0;
            // Locale.US keeps a dot as the decimal separator on every device locale; any failure
            // here leaves "-".
            memoryText = String.format(Locale.US, memoryFormat, args);
        } catch (Throwable t) {
            memoryText = "-";
        }
        try {
            initOsBean();
            if (osLoadMethod != null && osBean != null) {
                // Invoked with no arguments; the fraction it returns is scaled by 100 below to
                // give a percentage.
                double load = ((Double) osLoadMethod.invoke(osBean, new Object[numericConstants[1]])).doubleValue();
                String text;
                // A negative reading is shown as "-" instead of a percentage.
                if (load < 0.0) {
                    text = "-";
                } else {
                    Object[] args = new Object[numericConstants[0]];
                    args[numericConstants[1]] = load * 100.0;
                    text = String.format(Locale.US, cpuFormat, args);
                }
                cpuText = text;
            } else {
                cpuText = "-";
            }
        } catch (Throwable t) {
            cpuText = "-";
        }
    }

    // Looks up the platform OS bean once, through reflection.
    private static void initOsBean() {
        if (beanLookupDone) return;
        beanLookupDone = numericConstants[0] != 0;
        try {
            Object factory = Class.forName("java.lang.management.ManagementFactory")
                    .getMethod(osBeanFactoryMethodName, new Class[numericConstants[1]])
                    .invoke(null, new Object[numericConstants[1]]);
            // On runtimes without this extension class, forName throws and the catch clears both
            // fields, so refreshStats reports "-".
            Class osClass = Class.forName("com.sun.management.OperatingSystemMXBean");
            if (osClass.isInstance(factory)) {
                osLoadMethod = osClass.getMethod(osLoadMethodName, new Class[numericConstants[1]]);
                osBean = factory;
            }
        } catch (Throwable t) {
            osLoadMethod = null;
            osBean = null;
        }
    }

    public static void onEvent(int value, Marker marker) {
    }

    // Packs every four chars of the decoded source into one int.
    private static void decodeNumericConstants() {
        String encoded = constantsSource;
        int len = encoded.length() / 4;
        numericConstants = new int[len];
        for (int i = 0; i < len; i++) {
            int b = i * 4;
            // The first char is the most significant; chars 0,0,0,5 give 5, and a trailing group
            // of fewer than four chars is dropped by the division.
            numericConstants[i] = encoded.charAt(b) << 24
                    | encoded.charAt(b + 1) << 16
                    | encoded.charAt(b + 2) << 8
                    | encoded.charAt(b + 3);
        }
    }

    public static boolean consumeIdleFlag() {
        // Reports the flag as it was before the call and restarts the idle clock, so the next
        // timeout counts from now.
        boolean was = idleFlag;
        lastSampleTime = System.currentTimeMillis();
        if (idleFlag) idleFlag = numericConstants[1] != 0;
        return was;
    }

    static {
        // Strings come first because decodeNumericConstants reads constantsSource, and every line
        // below reads numericConstants.
        initStrings();
        decodeNumericConstants();
        idleMinutesLimit = numericConstants[0];
        monitoringEnabled = numericConstants[0] != 0;
        lastSampleTime = System.currentTimeMillis();
        idleFlag = numericConstants[1] != 0;
        lastUpdateTime = 0;
        memoryText = "-";
        cpuText = "-";
        beanLookupDone = numericConstants[1] != 0;
    }

    private static void initStrings() {
        osBeanFactoryMethodName = decodeString(new byte[] {});
        osLoadMethodName = decodeString(new byte[] {});
        memoryFormat = decodeString(new byte[] {});
        cpuFormat = decodeString(new byte[] {});
        constantsSource = decodeString(new byte[] {});
    }

    // Decrypts an embedded string; a checksum mismatch yields an empty string.
    private static String decodeString(byte[] data) {
        // The last two bytes carry a big-endian 16-bit checksum, so only the first length minus
        // two bytes are payload.
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            int v = data[i] & 0xFF;
            int t = (i * 13) & 0xFF;
            // Each byte is XORed with i*13 and one key byte, then a second key byte is subtracted;
            // the 0x0F masks cycle through 16 key positions.
            int k1 = key[(i * 7 + 3) & 0x0F] & 0xFF;
            int k2 = key[i & 0x0F] & 0xFF;
            decoded[i] = (byte)((v ^ t ^ k1) - k2);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash, times 31 per byte, kept to 16 bits so it can be compared with the
            // stored value.
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != stored) return "";
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
